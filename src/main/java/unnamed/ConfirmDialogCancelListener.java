/*
 * Dismisses the confirm dialog when its cancel button is pressed.
 */
package unnamed;

import android.app.Dialog;

class ConfirmDialogCancelListener implements CommonDialog.DialogButtonAction {
    final SkinAdapter adapter;
    ConfirmDialogCancelListener(SkinAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
