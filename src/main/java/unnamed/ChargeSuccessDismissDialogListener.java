/*
 * Dialog button action for the charge-success screen that closes the dialog it is given and does
 * nothing else.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;

public class ChargeSuccessDismissDialogListener implements CommonDialog.DialogButtonAction {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessDismissDialogListener(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
