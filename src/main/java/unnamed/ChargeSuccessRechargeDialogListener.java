/*
 * Dialog button action for the charge-success screen that closes the dialog and then opens
 * RechargeCardsActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

public class ChargeSuccessRechargeDialogListener implements CommonDialog.DialogButtonAction {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessRechargeDialogListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        // The dialog is dismissed before the next activity starts, so it is already gone if the
        // user returns to this screen.
        dialog.dismiss();

        // Open recharge page
        Intent i = new Intent(activity, RechargeCardsActivity.class);
        activity.startActivity(i);
    }
}
