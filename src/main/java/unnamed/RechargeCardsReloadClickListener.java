package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

public class RechargeCardsReloadClickListener implements View.OnClickListener
{
    final RechargeCardsActivity activity;

    public RechargeCardsReloadClickListener(final RechargeCardsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        // Record id 0 resets paging, so loadRecords loads from the first record.
        RechargeCardsActivity.setLastRecordId(this.activity, 0);
        this.activity.loadRecords();
    }
}
