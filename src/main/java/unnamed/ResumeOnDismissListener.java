/*
 * Dialog action that dismisses the dialog, clears refreshPending and always opens evaluation, with
 * no option to finish instead.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ResumeOnDismissListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardBaseActivity activity;

    public ResumeOnDismissListener(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void onAction(Dialog cd) {
        cd.dismiss();
        activity.refreshPending=false;
        activity.openEvaluation();
    }
}
