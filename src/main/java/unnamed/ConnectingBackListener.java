/*
 * Dialog action for leaving while the session is still connecting. It clears the activity's dialog
 * field and dismisses the dialog, then tracks an event tagged with the training id, calls
 * sendLeave and finishes the activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class ConnectingBackListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardSubjectTutorActivity activity;

    public ConnectingBackListener(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        // Clearing the field first means the activity stops holding this dialog once it is
        // dismissed.
        activity.dialog = null;
        confirmDialog.dismiss();
        EventTracker2.track("WBBack_connecting_" + activity.trainingId);
        activity.sendLeave();
        activity.finish();
    }
}
