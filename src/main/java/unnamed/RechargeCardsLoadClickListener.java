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
     * Loading is retried through the activity's retryLoad.
     */
    public void onClick(final View v)
    {
        RechargeCardsActivity.retryLoad(this.activity);
    }
}
