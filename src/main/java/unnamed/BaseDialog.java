/*
 * Base for non-cancelable dialogs with no title bar that the Back key still closes; on a tablet
 * the window is fixed at 360dp wide when that is narrower than the screen. Subclasses add window
 * setup in initWindow and data loading in initData.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Called from the constructor before any content is set, as requestWindowFeature requires,
        // and before initData.
        initWindow(context);
        initData();
    }

    /**
     * 数据初始化
     */
    protected void initData() {

    }

    protected void initWindow(Context context) {
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With setCancelable(false) the inherited handler does not cancel, so this dismiss is what
        // closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //平板设备上对话框宽度固定
        if (DisplayUtils.isTablet()) {
            int dialogWidth = (int) DisplayUtils.dpToPx(360, getContext());
            if (dialogWidth < DisplayUtils.getScreenWidth(getContext())) {
                WindowManager.LayoutParams lp = this.getWindow().getAttributes();
                lp.width = dialogWidth;
                this.getWindow().setAttributes(lp);
            }
        }
    }
}
