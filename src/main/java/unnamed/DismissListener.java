/*
 * Dialog button action that clears the activity's dialog reference and then dismisses the dialog,
 * without leaving or finishing the activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class DismissListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardSubjectTutorActivity activity;

    public DismissListener(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        activity.dialog = null;
        confirmDialog.dismiss();
    }
}
