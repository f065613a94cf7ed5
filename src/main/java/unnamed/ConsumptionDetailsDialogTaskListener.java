/*
 * Dialog button action that dismisses the dialog and then starts a new PayTask2 of the consumption
 * details activity, with no arguments.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsDialogTaskListener implements CommonDialog.DialogButtonAction {

    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsDialogTaskListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        activity.new PayTask2().execute();
    }
}
