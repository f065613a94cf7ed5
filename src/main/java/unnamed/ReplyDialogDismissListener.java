/*
 * Dialog action that only closes the dialog, leaving the bound adapter's recording and view state
 * as they were.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyDialogDismissListener implements CommonDialog.DialogButtonAction {

    private final ReplyViewAdapter adapter;

    public ReplyDialogDismissListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
