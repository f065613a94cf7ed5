/*
 * ProgressDialog subclass whose create factory sets the spinner style and turns off
 * cancel-on-outside-touch. The plain constructor applies neither.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog that the user cannot cancel by touching outside it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Only outside touches are blocked here; the back key still follows the dialog's
        // cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
