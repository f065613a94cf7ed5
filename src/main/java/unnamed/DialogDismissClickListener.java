/*
 * Click handler that closes the AlertDialog it was built with and does nothing else; the activity
 * it also receives plays no part in the click.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class DialogDismissClickListener implements View.OnClickListener {

    final ConsumptionDetailsActivity activity;
    final AlertDialog dialog;

    public DialogDismissClickListener(ConsumptionDetailsActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
