/*
 * Dialog button action that dismisses the dialog and then finishes the consumption details
 * activity, so one button closes both the dialog and the screen.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsDialogListener implements CommonDialog.DialogButtonAction {

    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsDialogListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
