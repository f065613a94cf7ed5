/*
 * Click handler that runs a new FollowTask for an item id that is fixed when the listener is
 * built.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ConsumptionDetailsRetryClickListener implements View.OnClickListener {

    final ConsumptionDetailsActivity activity;
    /**
     * Because the id is captured at construction, each item's view needs its own listener.
     */
    final int itemId;

    public ConsumptionDetailsRetryClickListener(ConsumptionDetailsActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        ConsumptionDetailsActivity.FollowTask follow = activity.new FollowTask();
        follow.execute(itemId);
    }
}
