/*
 * Dialog button action for the activation prompt that closes the dialog first, then asks the
 * adapter to start activating the one card it was built with.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.pojo.RechargeCard;

class ActivateConfirmListener implements CommonDialog.DialogButtonAction {
    private final RechargeCardAdapter adapter;
    private final RechargeCard card;

    ActivateConfirmListener(RechargeCardAdapter adapter, RechargeCard card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        adapter.activateCard(card);
    }
}
