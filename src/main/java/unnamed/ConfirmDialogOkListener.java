/*
 * Handles the confirm dialog's OK button. It dismisses the dialog first, then notifies the
 * purchase listener. A null listener only dismisses.
 */
package unnamed;

import android.app.Dialog;

class ConfirmDialogOkListener implements CommonDialog.DialogButtonAction {
    final SkinAdapter.OnPurchaseConfirmListener listener;
    final SkinAdapter adapter;
    ConfirmDialogOkListener(SkinAdapter adapter, SkinAdapter.OnPurchaseConfirmListener listener){
        this.adapter = adapter;
        this.listener = listener;
    }
    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
