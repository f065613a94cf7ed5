/*
 * Click handler that runs a new ShareInfoTask of the consumption details activity.
 * DialogConfirmClickListener does the same and also closes its dialog.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsLoadClickListener implements View.OnClickListener {

    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsLoadClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConsumptionDetailsActivity.ShareInfoTask shareInfoTask = activity.new ShareInfoTask();
        shareInfoTask.execute();
    }
}
