/*
 * Button action for the reselect confirmation: it dismisses the dialog, then tells the controller,
 * reached through the change listener's handler, that the user cancelled.
 */
package unnamed;

import android.app.Dialog;

class ChangeTeacherCancelListener implements CommonDialog.DialogButtonAction {
    final TeacherChangeListener parent;


    ChangeTeacherCancelListener(TeacherChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        this.parent.controller.controller.notifyCancelled();
    }
}
