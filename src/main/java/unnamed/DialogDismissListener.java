/*
 * Dialog action that only closes the dialog, clearing the activity's dialog field first so that it
 * does not keep pointing at a dismissed dialog.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class DialogDismissListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardSubjectTutorActivity activity;

    public DialogDismissListener(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        activity.dialog = null;
        confirmDialog.dismiss();
    }
}
