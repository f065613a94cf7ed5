/*
 * Dialog action for leaving during the working phase: it clears the activity's dialog field,
 * dismisses the dialog, tracks an event tagged with the training id, calls sendLeave and finishes.
 * It matches ConnectingBackListener except for the event name.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class WorkingBackListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardSubjectTutorActivity activity;

    public WorkingBackListener(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        activity.dialog = null;
        confirmDialog.dismiss();
        EventTracker2.track("WBBack_working_" + activity.trainingId);
        activity.sendLeave();
        activity.finish();
    }
}
