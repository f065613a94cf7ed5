/*
 * Dialog button callback that only closes the dialog passed to it and leaves the submit state
 * untouched.
 */
package unnamed;

import android.app.Dialog;

class DialogDismissListener2 implements DialogCreators.AlertDialogCreator.ButtonCallback {
    final SubmitPostHelper helper;

    DialogDismissListener2(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
