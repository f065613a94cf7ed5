/*
 * Dialog button action that only dismisses the dialog it is given; the stored fragment is never
 * read in onAction.
 */
package unnamed;

import android.app.Dialog;

class DismissDialogListener6 implements CommonDialog.DialogButtonAction {
    final WaitingFragment fragment;

    DismissDialogListener6(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }

}
