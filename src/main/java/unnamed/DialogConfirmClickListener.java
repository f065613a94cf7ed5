/*
 * Click handler for a dialog's confirm button. It starts a new ShareInfoTask of the consumption
 * details activity and then dismisses the dialog it was built with.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class DialogConfirmClickListener implements View.OnClickListener {

    final ConsumptionDetailsActivity activity;
    final AlertDialog dialog;

    public DialogConfirmClickListener(ConsumptionDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConsumptionDetailsActivity.ShareInfoTask shareInfoTask = activity.new ShareInfoTask();
        shareInfoTask.execute();
        dialog.dismiss();
    }
}
