/*
 * Load button for recharge cards that calls loadRecords without resetting the last record id,
 * unlike the reload button and pull-down, which set it to 0 first.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

public class RechargeCardsLoadClickListener implements View.OnClickListener
{
    final RechargeCardsActivity activity;

    public RechargeCardsLoadClickListener(final RechargeCardsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Loading is retried through the activity's loadRecords.
     */
    public void onClick(final View v)
    {
        this.activity.loadRecords();
    }
}
