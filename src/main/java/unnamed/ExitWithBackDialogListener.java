/*
 * Leave action for the connecting stage: it clears and dismisses the dialog, tracks a back event
 * tagged with the training id, sends a leave message, and finishes the activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ExitWithBackDialogListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardBaseActivity activity;

    public ExitWithBackDialogListener(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void onAction(Dialog cd) {
        activity.dialog = null;
        cd.dismiss();
        EventTracker2.track("WBBack_connecting_" + activity.trainingId);
        // sendLeave runs before finish, while the activity and its connection still exist.
        activity.sendLeave();
        activity.finish();
    }
}
