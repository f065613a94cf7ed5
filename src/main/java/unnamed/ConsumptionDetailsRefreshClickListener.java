/*
 * Click handler that reloads the consumption details by running a new ConsumeInfoTask. The task
 * gets the tutor id, which is read from the activity at click time.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsRefreshClickListener implements View.OnClickListener{

    final ConsumptionDetailsActivity activity;

    public ConsumptionDetailsRefreshClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConsumptionDetailsActivity.ConsumeInfoTask refreshTask = activity.new ConsumeInfoTask();
        refreshTask.execute(ConsumptionDetailsActivity.getTutorId(activity));
    }
}
