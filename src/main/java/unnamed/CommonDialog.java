/*
 * Keeps references to the inflated views, so every setter is a chained builder that changes a view
 * directly. The AlertDialog is created lazily by createDialog and then reused; create and show
 * both go through it. The cancelable flag is stored and also pushed to the dialog whenever the
 * dialog exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的确认对话框：可选的图标、标题、内容和左右两个按钮（negative 在左，positive 在右）。
 * 内容视图在构造时就建好，所以 createDialog 之后再设置按钮也会生效。
 * 按钮点击时把对话框交给 DialogButtonAction，由它决定是否关闭。
 */
public class CommonDialog {
    public interface DialogButtonAction {
        void onAction(Dialog dialog);
    }

    private final Context context;
    private final View contentView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    /**
     * Defaults to true. A value set before createDialog is applied when the dialog is built.
     */
    private boolean cancelable = true;
    /**
     * Null until the first createDialog; after that it is always the same object.
     */
    private AlertDialog dialog;

    public CommonDialog(Context context) {
        this.context = context;
        // Inflated with no parent; the AlertDialog becomes its parent through setView.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        iconView = (ImageView) contentView.findViewById(R.id.dialog_common_icon);
        titleView = (TextView) contentView.findViewById(R.id.dialog_common_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_common_message);
        negativeButton = (Button) contentView.findViewById(R.id.dialog_common_negative);
        positiveButton = (Button) contentView.findViewById(R.id.dialog_common_positive);
    }

    public CommonDialog setIconResource(int resId) {
        iconView.setImageResource(resId);
        // The icon is made visible only here, once a resource has been set.
        iconView.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
        return this;
    }

    public CommonDialog setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty or null title hides the view so no blank line is left; setMessage does the same
        // for the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setNegativeButton(String text, DialogButtonAction action) {
        bindButton(negativeButton, text, action);
        return this;
    }

    public CommonDialog setPositiveButton(String text, DialogButtonAction action) {
        bindButton(positiveButton, text, action);
        return this;
    }

    /**
     * 没有文字的按钮显示“确定”。
     */
    private void bindButton(Button button, String text, DialogButtonAction action) {
        button.setText(TextUtils.isEmpty(text) ? context.getString(R.string.core_dialog_ok) : text);
        // A button appears only once it is bound. A dialog given only setPositiveButton therefore
        // shows a single button.
        button.setVisibility(View.VISIBLE);
        // Each call replaces that button's previous listener.
        button.setOnClickListener(new ButtonClickListener(this, action));
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // If the dialog already exists, it is updated at once as well.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public AlertDialog createDialog() {
        return createDialog(cancelable);
    }

    /**
     * 同一个 CommonDialog 只建一个对话框，再次调用返回同一个。
     */
    public AlertDialog createDialog(boolean cancelable) {
        // The argument overrides the stored flag, so later createDialog() calls reuse it.
        this.cancelable = cancelable;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setView(contentView).create();
        }
        // Applied on every call, including when the dialog was built earlier.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public AlertDialog create() {
        return createDialog();
    }

    /**
     * Builds the dialog if needed, shows it, and returns it so the caller can dismiss it later.
     */
    public AlertDialog show() {
        AlertDialog d = createDialog();
        d.show();
        return d;
    }

    static class ButtonClickListener implements View.OnClickListener {
        final CommonDialog commonDialog;
        final DialogButtonAction action;

        ButtonClickListener(CommonDialog commonDialog, DialogButtonAction action) {
            this.commonDialog = commonDialog;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Goes through createDialog so the click gets the existing dialog. Reapplying the
            // stored flag leaves cancelable unchanged.
            AlertDialog d = commonDialog.createDialog(commonDialog.cancelable);
            // With no action, the click just dismisses. An action must dismiss the dialog itself
            // if the dialog should close.
            if (action != null) {
                action.onAction(d);
            } else {
                d.dismiss();
            }
        }
    }
}
