/*
 * Button action for the logged-in-elsewhere dialog: it dismisses the dialog and then finishes the
 * owner runnable's activity.
 */
package unnamed;

import android.app.Dialog;

class LoggedInElsewhereDialogListener implements CommonDialog.DialogButtonAction {
    final LoggedInElsewhereRunnable owner;

    LoggedInElsewhereDialogListener(LoggedInElsewhereRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        confirmDialog.dismiss();
        owner.activity.finish();
    }
}
