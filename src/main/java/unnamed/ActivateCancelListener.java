/*
 * Dialog button action that only closes the activation prompt, leaving the card list and its data
 * as they were.
 */
package unnamed;

import android.app.Dialog;

class ActivateCancelListener implements CommonDialog.DialogButtonAction {
    private final RechargeCardAdapter adapter;

    ActivateCancelListener(RechargeCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
