/*
 * Leave action for the working stage: after it clears and dismisses the dialog, tracks the event
 * and sends leave, it opens evaluation if the teacher had started and finishes otherwise.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ExitWorkingDialogListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardBaseActivity activity;

    public ExitWorkingDialogListener(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void onAction(Dialog cd) {
        activity.dialog=null;
        cd.dismiss();
        EventTracker2.track("WBBack_working_" + activity.trainingId);
        activity.sendLeave();
        // teacherStarted alone decides whether the user goes on to the evaluation step or simply
        // leaves.
        if (activity.teacherStarted) {
            activity.openEvaluation();
        } else {
            activity.finish();
        }
    }
}
