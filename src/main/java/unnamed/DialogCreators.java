/*
 * Builds and shows the app's custom dialogs: download progress, alerts, tasks, goods conversion,
 * auto-close, the payment-channel chooser and the update prompt. Each nested creator works the
 * same way: the constructor makes a styled Dialog, setters only store values, and show() inflates
 * a layout, fills it from those values, attaches click listeners and sizes the window from the
 * screen width. Taps are handled by separate listener classes that keep a reference to the creator
 * and read its package-private fields. The update creator passes control to a download creator,
 * which gets downloader callbacks and posts them to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.io.File;

/**
 * This class provides facilities to create new Dialogs.
 * 
 */
public class DialogCreators {
    /**
     * StartActivityClickListener passes this code to startActivityForResult; its value 0x40 is 64,
     * the same number RegisterClickListener uses as a literal.
     */
    public final static int REQUEST_CODE = 0x40;

    /**
     * Generates the download dialog.
     */
    public static class DownloadDialogCreator implements UpdateDownloader.DownloadListener2 {

        /**
         * These view fields are filled only by show(), so setProgress, setStatusText and setTip
         * must not be called before show() has run.
         */
        ImageView mIconView;
        SeekBar mProgressBar;
        TextView mTipView;
        TextView mDotsView;
        TextView mStatusView;

        private BackActionBarActivity mActivity;
        /**
         * Icon image URL that show() reads, so setUrl has to come before show().
         */
        private String mUrl;
        /**
         * Package-private so DownloadProgressTask can check isShowing() and skip updates once the
         * dialog is gone.
         */
        Dialog mDialog;

        public DownloadDialogCreator(BackActionBarActivity mActivity) {
            this.mActivity = mActivity;
            mDialog = new Dialog(mActivity, R.style.transparentDialog);
        }

        /**
         * Expects 0–100, because show() sets the bar's maximum to 100.
         */
        public void setProgress(int progress) {
            mProgressBar.setProgress(progress);
        }

        @Override
        public void onProgress(int progress, int tick) {
            // The downloader may call back on any thread, so the update is wrapped in a task and
            // posted to the activity's UI thread.
            mActivity.runOnUiThread(new DownloadProgressTask(this, tick, progress));
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setStatusText(String status, String dots) {
            mStatusView.setText(status);
            mDotsView.setText(dots);
        }

        @Override
        public void onFinish(final boolean success, final String apkPath, final int errorCode) {
            // Like onProgress, the result is posted to the UI thread, where DownloadFinishTask
            // dismisses the dialog and then installs or shows an error toast.
            mActivity.runOnUiThread(new DownloadFinishTask(this, success, apkPath, errorCode));
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * Shows download progress dialog.
         */
        public void show() {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.dialog_download, null);
            mDialog.setContentView(view);

            // A dialog still showing from an earlier call is dismissed, so the show() that follows
            // starts fresh with the new view.
            if (mDialog.isShowing()) mDialog.dismiss();

            mDialog.show();
            // Outside taps cannot close the dialog, and DownloadKeyListener consumes one key as
            // well, so the download dialog stays up until it finishes.
            mDialog.setCanceledOnTouchOutside(false);

            mDialog.setOnKeyListener(new DownloadKeyListener(this));

            // The views are looked up only after setContentView, from the newly inflated view, so
            // each call to show() rebinds the fields.
            mIconView = (ImageView) view.findViewById(R.id.imageview_dialog_download_icon);
            mProgressBar = (SeekBar) view.findViewById(R.id.progressbar_dialog_download);
            mTipView = (TextView) view.findViewById(R.id.textview_dialog_download_tip);
            mStatusView = (TextView) view.findViewById(R.id.textview_dialog_download_status);
            mDotsView = (TextView) view.findViewById(R.id.textview_dialog_download_dots);

            // The seek bar is used as a plain progress bar: it has no thumb, a 0–100 range, and is
            // disabled so the user cannot drag it.
            mProgressBar.setThumb(null);
            mProgressBar.setMax(100);
            mProgressBar.setEnabled(false);

            ImageDisplayer.getInstance().showImageStretched(mUrl, mIconView, 2130838527, 1);

            // Width is the screen width less 24dp on each side. For example, a 1080px screen at
            // density 3 gives 72px margins, so the window is 1080 − 144 = 936px wide.
            int screenWidth = DisplayUtils.getScreenWidth(mActivity);
            int dialogMargin =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, mActivity
                            .getResources().getDisplayMetrics());
            Window window = mDialog.getWindow();
            window.setLayout(screenWidth - dialogMargin * 2, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        public void setTip(String str) {
            mTipView.setText(str);
        }

        void dismiss() {
            // Does nothing when there is no dialog or it is not showing, so calling it twice
            // causes no problem.
            if ((mDialog == null) || (!mDialog.isShowing()))
                return;
            mDialog.dismiss();
        }

        public void installApk(String path) {
            Intent intent = new Intent();
            // The activity is started from the application context rather than an Activity, and
            // that needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The APK file path is turned into a file Uri and tagged with the package-archive MIME
            // type, so the system installer opens it.
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            LeshangxueApplication.getInstance().startActivity(intent);
        }
    }

    /**
     * Generates all kind of alert dialogs.
     */
    public static class AlertDialogCreator {

        /**
         * Package-private so the button listener classes can reach the dialog and the activity.
         */
        BackActionBarActivity activity;
        Dialog dialog;

        private String         title;
        private String         subtitle;
        private int            imageRes;
        private String         primaryText;
        private String         secondaryText;
        private String         tertiaryText;
        private int            layoutId;

        private String         buttonText;
        /**
         * Read by PrimaryButtonClickListener; when it is null, show() opens the registration
         * screen instead.
         */
        ButtonCallback         buttonCallback;

        ButtonCallback         secondaryCallback;

        ButtonCallback         tertiaryCallback;

        private int            extraCode;

        /**
         * The Dialog is created at once, so setOnCancelListener works before show().
         */
        public AlertDialogCreator(BackActionBarActivity activity) {
            this.activity = activity;
            this.dialog = new Dialog(activity, R.style.fadeDialog);
        }

        /**
         * Shows the alert dialog.
         */
        public void show() {
            // When setLayoutId was not called, or was given 0, the default alert layout is used.
            if (layoutId == 0) layoutId = R.layout.dialog_alert;

            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(layoutId, null);
            dialog.setContentView(view);

            // Any lookup may return null when a custom layout leaves out that view, which is why
            // each block below checks its view before using it.
            Button buttonConfirm = (Button) view.findViewById(R.id.alert_button);
            LinearLayout buttonRegister = (LinearLayout) view.findViewById(R.id.button_register);
            TextView primaryTextView = (TextView) view.findViewById(R.id.text_loading_time);
            TextView secondaryTextView = (TextView) view.findViewById(R.id.text_other_operation);
            LinearLayout rechargeLayout = (LinearLayout) view.findViewById(2131624753);
            TextView rechargeTextView = (TextView) view.findViewById(2131624754);
            ImageView errorImage = (ImageView) view.findViewById(R.id.image_error);

            if (errorImage != null && imageRes != 0) {
                errorImage.setImageResource(imageRes);
            }

            if (buttonConfirm != null) {
                if (buttonText != null) {
                    buttonConfirm.setText(buttonText);
                }

                // When setButtonAction supplied a callback, it gets the tap. Otherwise the button
                // dismisses and opens RegisterActivity for result with REQUEST_CODE.
                if (buttonCallback != null) {
                    buttonConfirm.setOnClickListener(new PrimaryButtonClickListener(this));
                }
                else {
                    buttonConfirm.setOnClickListener(new StartActivityClickListener(dialog, RegisterActivity.class, activity));
                }
            }

            // The info texts are set only when the register area exists and setInfoAction gave
            // non-null text, so the layout's default text stays otherwise.
            if (buttonRegister != null) {
                if (primaryTextView != null && primaryText != null) {
                    primaryTextView.setText(primaryText);
                }

                if (secondaryTextView != null && secondaryText != null) {
                    secondaryTextView.setText(secondaryText);
                }

                // With a secondary callback the register area forwards taps to it; otherwise it
                // opens the registration screen through RegisterClickListener.
                if (secondaryCallback != null) {
                    buttonRegister.setOnClickListener(new SecondaryButtonClickListener(this));
                }
                else {
                    dialog.dismiss();
                    buttonRegister.setOnClickListener(new RegisterClickListener(this));
                }
            }

            if (rechargeLayout != null) {
                if (rechargeTextView != null && rechargeLayout != null) {
                    // tertiaryText is set even when null, which clears the text view if
                    // setTertiaryAction was never called.
                    rechargeTextView.setText(tertiaryText);
                }

                // With no tertiary callback the recharge area shows but has no click listener.
                if (tertiaryCallback != null) {
                    rechargeLayout.setOnClickListener(new TertiaryButtonClickListener(this));
                }
            }

            // The window is sized after show(). Width is 90% of the screen, multiplied before
            // dividing: a 1080px screen gives 972px.
            dialog.show();
            int width = DisplayUtils.getScreenWidth(activity) * 90 / 100;
            Window window = dialog.getWindow();
            window.setLayout(width, LayoutParams.WRAP_CONTENT);

            AnalyticsUtils.trackEvent(activity.getResources().getString(R.string.event_show_alert_dialog), activity);
        }

        /**
         * Generic listener that dismisses the given dialog and then starts the given activity for
         * result with REQUEST_CODE.
         */
        class StartActivityClickListener implements View.OnClickListener {

            Dialog dialog;
            Class<?> activityClass;
            Activity activity;

            public StartActivityClickListener(Dialog dialog, Class<?> activityClass, Activity activity) {
                this.dialog = dialog;
                this.activityClass = activityClass;
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Logger.debug("dialog creater", activity + " : " + activityClass);
                activity.startActivityForResult(new Intent(activity, activityClass), REQUEST_CODE);
            }
        }

        /**
         * Sets the layout identifier.
         */
        public void setLayoutId(int layoutId) {
            this.layoutId = layoutId;
        }

        public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
            // Set straight on the Dialog, so it takes effect whether it is called before or after
            // show().
            this.dialog.setOnCancelListener(listener);
        }

        /**
         * Sets the title.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Sets the subtitle.
         */
        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Sets the image resource.
         */
        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        /**
         * Sets the action when the user press the primary button.
         * 
         * @param text
         *        The text shown for the button.
         * @param callback
         *        The callback when the button is pressed.
         */
        public void setButtonAction(String text, ButtonCallback callback) {
            // Passing a null callback keeps the register-screen fallback in show().
            this.buttonText = text;
            this.buttonCallback = callback;
        }

        /**
         * Sets the action when the user press the secondary button.
         * 
         * @param primaryText
         *        The text shown for the primary text.
         * @param secondaryText
         *        The text shown for the secondary text.
         * @param callback
         *        The callback when the button is pressed.
         */
        public void setInfoAction(String primaryText, String secondaryText,
                ButtonCallback callback) {
            // Both texts and the callback are stored; show() applies them only if the layout has
            // the register area.
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.secondaryCallback = callback;
        }

        /**
         * Sets the action when the user press the tertiary button.
         * 
         * @param tertiaryText
         *        The text shown for the button.
         * @param callback
         *        The callback when the button is pressed.
         */
        public void setTertiaryAction(String tertiaryText, ButtonCallback callback) {
            this.tertiaryText = tertiaryText;
            this.tertiaryCallback = callback;
        }

        /***
         * Dismisses the alert dialog.
         */
        public void dismiss() {
            this.dialog.dismiss();
        }

        /**
         * Sets the extra code.
         */
        public void setExtraCode(int extraCode) {
            this.extraCode = extraCode;
        }

        /**
         * Represents the callback of alert button.
         */
        public interface ButtonCallback {

            /**
             * The method is invoked when the user press the alert button.
             * 
             * @param dialog
             *        The instance of the dialog.
             */
            void onAction(Dialog dialog);
        }
    }

    /**
     * Builds the dialog shown when the user lacks coins or cash. Each amount is compared with its
     * threshold, and either a link to earn more or an action button is shown. Call the setters
     * before show(), which reads them all.
     */
    public static class TaskDialogCreator {

        BackActionBarActivity activity;
        private Dialog dialog;

        private View.OnClickListener primaryClickListener;
        private View.OnClickListener secondaryClickListener;

        private String title;
        /**
         * The current balances set by the caller, compared with coinThreshold and cashThreshold in
         * show().
         */
        private int coinCount;
        private int cashAmount;
        private int coinThreshold;
        private int cashThreshold;

        private TextView titleView;
        private TextView messageView;
        private TextView priceView;

        private Button primaryButton;
        private Button secondaryButton;
        private Button coinButton;

        private LinearLayout tertiaryLayout;
        private Button tertiaryButton;

        public TaskDialogCreator(BackActionBarActivity activity) {
            this.activity = activity;
            this.dialog = new Dialog(activity, R.style.fadeDialog);
        }

        public void show() {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_user_task, null);
            dialog.setContentView(view);

            titleView = (TextView) view.findViewById(R.id.text_user_task_title);
            messageView = (TextView) view.findViewById(R.id.text_coin_info);
            priceView = (TextView) view.findViewById(R.id.text_cash_info);
            primaryButton = (Button) view.findViewById(R.id.button_course_material);
            coinButton = (Button) view.findViewById(R.id.button_do_task);
            secondaryButton = (Button) view.findViewById(2131624783);
            tertiaryLayout = (LinearLayout) view.findViewById(R.id.button_recharge_layout);
            tertiaryButton = (Button) view.findViewById(R.id.button_recharge_with_layout);

            // Templates are filled with a literal replace of "%1$s" rather than String.format, so
            // any other placeholders stay as they are.
            String messageTemplate =
                    activity.getResources().getString(R.string.message_coin_not_enough_template1);
            String priceTemplate =
                    activity.getResources().getString(R.string.message_coin_not_enough_template2);

            String coinContent = messageTemplate.replace("%1$s", String.valueOf(coinCount));
            // cashAmount is formatted by Indent.formatAmount before it is inserted.
            String priceContent = priceTemplate.replace("%1$s", Indent.formatAmount(cashAmount));

            titleView.setText(title);
            messageView.setText(coinContent);
            priceView.setText(priceContent);

            // Below the threshold only the task button shows. For example, coinCount 5 with
            // coinThreshold 10 shows the task button; 10 or more shows the primary button labelled
            // with the threshold.
            if (coinCount < coinThreshold) {
                coinButton.setVisibility(View.VISIBLE);
                coinButton.setOnClickListener(new UserTaskClickListener(this));
                primaryButton.setVisibility(View.GONE);
            }
            else {
                coinButton.setVisibility(View.GONE);
                primaryButton.setVisibility(View.VISIBLE);
                String buttonTemplate =
                        activity.getResources().getString(R.string.button_task_template);
                String primaryText = buttonTemplate.replace("%1$s", String.valueOf(coinThreshold));
                primaryButton.setText(primaryText);
                // Uses the listener from setPrimaryAction; if that was never called, the button
                // gets null and does nothing.
                primaryButton.setOnClickListener(primaryClickListener);
            }

            // Same rule for cash: below cashThreshold only the recharge area shows, and it opens
            // ChargeActivity; otherwise the secondary button shows with the threshold amount.
            if (cashAmount < cashThreshold) {
                secondaryButton.setVisibility(View.GONE);
                tertiaryLayout.setVisibility(View.VISIBLE);
                tertiaryButton.setOnClickListener(new RechargeClickListener2(this));
            }
            else {
                secondaryButton.setVisibility(View.VISIBLE);
                tertiaryLayout.setVisibility(View.GONE);
                String buttonTemplate =
                        activity.getResources().getString(R.string.button_recharge_template);
                String secondaryText =
                        buttonTemplate.replace("%1$s", Indent.formatAmount(cashThreshold));
                secondaryButton.setText(secondaryText);
                secondaryButton.setOnClickListener(secondaryClickListener);
            }

            dialog.show();
            // Width is 84% of the screen: a 1080px screen gives 90720 / 100 = 907px after integer
            // division.
            int width = DisplayUtils.getScreenWidth(activity) * 84 / 100;
            Window window = dialog.getWindow();
            window.setLayout(width, LayoutParams.WRAP_CONTENT);
        }

        public void setCoinCount(int coinCount) {
            this.coinCount = coinCount;
        }

        /**
         * The threshold decides which coin control show() displays, and the listener runs only
         * when the primary button is the one shown.
         */
        public void setPrimaryAction(int coinThreshold, View.OnClickListener primaryClickListener) {
            this.coinThreshold = coinThreshold;
            this.primaryClickListener = primaryClickListener;
        }

        /**
         * The price becomes cashThreshold, which show() compares with cashAmount.
         */
        public void setSecondaryAction(int price, View.OnClickListener secondaryClickListener) {
            this.cashThreshold = price;
            this.secondaryClickListener = secondaryClickListener;
        }

        public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.dialog.setOnCancelListener(listener);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void dismiss() {
            if ((dialog == null) || (!dialog.isShowing()))
                return;
            this.dialog.dismiss();
        }

        public void setCashAmount(int cashAmount) {
            this.cashAmount = cashAmount;
        }

        /**
         * Callback that receives the task dialog.
         */
        public interface TaskDialogListener {
            void onAction(Dialog dialog);
        }
    }

    /**
     * Shows a mall item's picture, name, description and price with a convert button, enabled or
     * disabled according to mode and, in mode 1, the user's balance.
     */
    public static class ConvertDialogCreator {

        /**
         * Package-private so ConvertGoodsClickListener and RechargeTabClickListener can read the
         * item, the activity and the dialog.
         */
        MallItem item;
        Activity activity;
        Dialog dialog;

        /**
         * 0 always disables converting. 1 checks the balance. Any other value keeps the layout's
         * default button state.
         */
        private int mode;

        public ConvertDialogCreator(MallItem item, int mode, Activity activity) {
            this.item = item;
            this.activity = activity;
            this.mode = mode;
            this.dialog = new Dialog(activity, R.style.fadeDialog);
        }

        public void show() {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_goods_information, null);

            TextView itemTitle = (TextView) view.findViewById(R.id.text_item_title);
            TextView price = (TextView) view.findViewById(R.id.text_item_price);
            TextView explanation = (TextView) view.findViewById(R.id.text_item_explanation);
            ImageView itemImage = (ImageView) view.findViewById(R.id.image_item);
            Button convert = (Button) view.findViewById(R.id.button_convert_immediately);
            TextView recharge = (TextView) view.findViewById(2131624775);

            BitmapUtil.displayImage8(itemImage, item.getImageUrl(), true);

            if (item.getDescription() != null) {
                // The description is parsed as HTML, so its markup shows as formatting.
                explanation.setText(Html.fromHtml(item.getDescription()));
            }
            if (item.getName() != null) {
                itemTitle.setText(item.getName());
            }

            // The price is shown as a plain number built by string concatenation.
            price.setText("" + item.getPrice());

            if (mode == 0) {
                convert.setEnabled(false);
                recharge.setVisibility(View.INVISIBLE);
            }
            else if (mode == 1) {
                // In mode 1, a balance below the price disables the button and shows the recharge
                // link. For example, a balance of 50 and a price of 80 disables it, while a
                // balance of 80 enables it.
                if (UserInfo.getInstance().getAccount_balance() < item.getPrice()) {
                    convert.setEnabled(false);
                    convert.setText("学币不足");
                    recharge.setVisibility(View.VISIBLE);
                    recharge.setOnClickListener(new RechargeTabClickListener(this));
                }
                else {
                    convert.setEnabled(true);
                    convert.setText("兑换");
                    recharge.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is attached in every mode; a disabled button gets no clicks, so it
            // fires only when conversion is allowed.
            convert.setOnClickListener(new ConvertGoodsClickListener(this));

            this.dialog.setContentView(view);
            this.dialog.show();

            // The window is 74% of the screen wide (37/50) and 80% tall: 1080×1920 gives
            // 799×1536px.
            int width = DisplayUtils.getScreenWidth(activity) * 37 / 50;
            int height = DisplayUtils.getScreenHeight(activity) * 80 / 100;
            Window window = dialog.getWindow();
            window.setLayout(width, height);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shows a simple dialog whose single button closes it.
     */
    public static class CloseDialogCreator {

        private Context context;

        private Dialog dialog;
        private Button closeButton;

        public CloseDialogCreator(Context context) {
            this.context = context;
            this.dialog = new Dialog(context, R.style.fadeDialog);
        }

        public void show() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_auto_close, null);
            this.dialog.setContentView(view);

            closeButton = (Button) view.findViewById(2131624777);
            closeButton.setOnClickListener(new CloseClickListener(this));

            dialog.show();
            // Width is 80% of the screen, and height wraps the content.
            int width = DisplayUtils.getScreenWidth(context) * 80 / 100;
            Window window = dialog.getWindow();
            window.setLayout(width, LayoutParams.WRAP_CONTENT);
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Lets the user choose WeChat or Alipay. Each option shows its own price, and a tap turns it
     * into a PayRequest for the result handler.
     */
    public static class PayDialogCreator {

        private Context context;
        private Dialog dialog;

        /**
         * Prices in hundredths of the displayed unit, as formatPrice shows by dividing by 100.
         */
        private int wechatPrice;
        private int alipayPrice;
        /**
         * Optional analytics target; the pay listeners track an event only when it is set.
         */
        Trackable notifier;
        protected PayCallback2 payResultHandler;

        private Button closeButton;

        private RelativeLayout wechatLayout;
        private TextView wechatPriceText;

        private RelativeLayout alipayLayout;
        private TextView alipayPriceText;

        public PayDialogCreator(Context context) {
            this.context = context;
            this.dialog = new Dialog(context, R.style.fadeDialog);
        }

        /**
         * Always returns a new request carrying the channel and the price given to setPayMode; the
         * pay listeners call it on each tap.
         */
        final PayRequest createPayInfo(PayChannel channel, int price) {
            PayRequest payInfo = new PayRequest();

            // set pay channel
            payInfo.setChannel(channel);

            // set pay mode
            payInfo.setPayMode(price);
            return payInfo;
        }

        private String formatPrice(int price) {
            // Float division then concatenation: 1990 shows as "19.9元", and 100 shows as "1.0元".
            return (price / 100f) + "元";
        }

        public int getWechatPrice() {
            return wechatPrice;
        }

        public void setWechatPrice(int wechatPrice) {
            this.wechatPrice = wechatPrice;
        }

        public void setNotifier(Trackable notifier) {
            this.notifier = notifier;
        }

        public void setPayResultHandler(PayCallback2 payResultHandler) {
            this.payResultHandler = payResultHandler;
        }

        public int getAlipayPrice() {
            return alipayPrice;
        }

        public void setAlipayPrice(int alipayPrice) {
            this.alipayPrice = alipayPrice;
        }

        public PayCallback2 getPayResultHandler() {
            return payResultHandler;
        }

        public void show() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_alipay_wechat_chooser, null);
            this.dialog.setContentView(view);

            closeButton = (Button) view.findViewById(2131624796);
            wechatLayout = (RelativeLayout) view.findViewById(R.id.button_pay_wechat);
            alipayLayout = (RelativeLayout) view.findViewById(R.id.button_pay_alipay);

            wechatPriceText = (TextView) view.findViewById(R.id.text_wechat_price);
            alipayPriceText = (TextView) view.findViewById(R.id.text_alipay_price);

            // Prices are read when show() runs, so setWechatPrice and setAlipayPrice must be
            // called first.
            wechatPriceText.setText(formatPrice(getWechatPrice()));
            alipayPriceText.setText(formatPrice(getAlipayPrice()));

            // Each area gets its own listener; both pay listeners build a request, pass it on and
            // dismiss the dialog.
            closeButton.setOnClickListener(new PayDialogCloseListener(this));
            wechatLayout.setOnClickListener(new WechatPayClickListener(this));
            alipayLayout.setOnClickListener(new AlipayClickListener(this));
            dialog.show();

            // The chooser spans the full screen width.
            int width = DisplayUtils.getScreenWidth(context);
            Window window = dialog.getWindow();
            window.setLayout(width, LayoutParams.WRAP_CONTENT);
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Callback that receives the pay dialog.
         */
        public interface PayDialogListener {

            /**
             * @param dialog
             *        The instance of the dialog.
             */
            void onAction(Dialog dialog);
        }
    }

    /**
     * Shows the update prompt and handles its OK button itself. Tapping OK either installs an APK
     * already downloaded or opens the download dialog and starts the download. Set downloadManager
     * and downloadDialog before the user can tap OK, because onClick uses both.
     */
    public static class UpdateDialogCreator implements View.OnClickListener {

        /**
         * Package-private so UpdateCloseClickListener and UpdateDialogKeyListener can reach the
         * activity.
         */
        BackActionBarActivity activity;
        private Dialog dialog;

        private UpdateDownloader downloadManager;
        DownloadDialogCreator downloadDialog;

        private String title;
        private String content;
        private String downloadUrl;
        private String buttonText;
        private String fileName;
        private boolean forceUpdate;

        boolean closeHidden;

        public UpdateDialogCreator(BackActionBarActivity activity) {
            this.dialog = new Dialog(activity, R.style.transparentDialog);
            this.activity = activity;
        }

        public void setDownloadDialog(DownloadDialogCreator downloadDialog) {
            this.downloadDialog = downloadDialog;
        }

        /**
         * Only the first call stores a value; later calls are ignored while a manager is set.
         */
        public void setDownloadManager(UpdateDownloader downloadManager) {
            if (this.downloadManager == null) {
                this.downloadManager = downloadManager;
            }
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void showUpdateDialog() {
            Logger.debug("UpDateDialogCreater", "enter showUpdateDialog");
            // Nothing is shown for a null or finishing activity, because a dialog cannot be
            // attached to a window that is going away.
            if (activity != null && !activity.isFinishing()) {
                Logger.debug("UpDateDialogCreater", "go show showUpdateDialog");
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.dialog_update, null);
                dialog.setContentView(view);

                // show() is skipped if the dialog is already showing, but the content view is
                // still replaced above.
                if (!dialog.isShowing()) dialog.show();
                dialog.setCanceledOnTouchOutside(false);

                // Uses the smaller screen side, so width is the same in either orientation, less
                // 15dp on each side. At 1080×1920 and density 3 that is 1080 − 90 = 990px.
                int width =
                        Math.min(DisplayUtils.getScreenWidth(activity),
                                DisplayUtils.getScreenHeight(activity));
                int dialogMargin =
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f,
                                activity.getResources().getDisplayMetrics());
                Window window = dialog.getWindow();
                window.setLayout(width - dialogMargin * 2, LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                ImageView imageClose = (ImageView) view.findViewById(R.id.imageview_update_close);
                ImageView imageBanner = (ImageView) view.findViewById(R.id.imageview_update_banner);
                Button buttonOk = (Button) view.findViewById(R.id.button_update_ok);
                TextView textTitle = (TextView) view.findViewById(R.id.textview_update_title);
                TextView textContent = (TextView) view.findViewById(R.id.textview_update_content);

                textTitle.setText(title);
                textContent.setText(content);
                buttonOk.setText(buttonText);

                // The banner image loads from downloadUrl.
                ImageDisplayer.getInstance().showImageStretched(downloadUrl, imageBanner,
                        2130838527, 1);

                // Hiding the close icon removes the only on-screen way out besides OK, but the key
                // listener below still handles keys.
                if (closeHidden) {
                    imageClose.setVisibility(View.GONE);
                } else {
                    imageClose.setVisibility(View.VISIBLE);
                }
                imageClose.setOnClickListener(new UpdateCloseClickListener(this));

                // The creator is the OK listener, and onClick checks the view id.
                buttonOk.setOnClickListener(this);
                dialog.setOnKeyListener(new UpdateDialogKeyListener(this));
            }
        }

        public void setDownloadUrl(String url) {
            downloadUrl = url;
        }

        public void setCloseHidden(boolean hidden) {
            closeHidden = hidden;
        }

        public void dismiss() {
            if ((dialog == null) || (!dialog.isShowing()))
                return;
            this.dialog.dismiss();
        }

        public void setFileName(String name) {
            fileName = name;
        }

        public void setButtonText(String text) {
            buttonText = text;
        }

        public void setContent(String text) {
            content = text;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_update_ok) {
                // The prompt is dismissed first, so the download dialog shows alone.
                dismiss();

                // When the APK is already up to date, it installs without downloading.
                if (UpdateDownloader.isUpToDate()) {
                    AnalyticsUtils.trackEvent("install_apk_without_download", activity);
                    downloadManager.installApk();
                } else {
                    // The URL is set before show(), because show() loads the icon from it.
                    downloadDialog.setUrl(downloadUrl);
                    downloadDialog.show();

                    downloadManager.prepareDownload(1, fileName);
                    // The listener is attached after prepareDownload, so progress and finish
                    // callbacks go to the download dialog that is already showing.
                    downloadManager.setListener(downloadDialog);

                    AnalyticsUtils.trackEvent("download_the_new_apk", activity);
                }
            }
        }
    }
}
