/*
 * Dialog action that dismisses the dialog, resets the activity's refreshPending flag and then
 * calls openEvaluation.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class ExitDialogListener2 implements CommonDialog.DialogButtonAction {
    final WhiteBoardSubjectTutorActivity activity;

    public ExitDialogListener2(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        confirmDialog.dismiss();
        // The flag is reset before openEvaluation runs, so that call already sees it as false.
        activity.refreshPending = false;
        activity.openEvaluation();
    }
}
