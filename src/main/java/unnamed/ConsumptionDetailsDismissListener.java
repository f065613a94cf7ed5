/*
 * Dismiss listener for a consumption details dialog. However the dialog is closed, it shows the
 * pay button again and sets the activity's paid flag to true.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsDismissListener implements DialogInterface.OnDismissListener {

    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsDismissListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recover pay button and flag
        ConsumptionDetailsActivity.getPayButton(activity).setVisibility(View.VISIBLE);
        activity.paid = true;
    }
}
