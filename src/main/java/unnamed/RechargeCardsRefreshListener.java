package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

public class RechargeCardsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final RechargeCardsActivity activity;

    public RechargeCardsRefreshListener(final RechargeCardsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Pull down restarts from record id 0, the first page.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
    {
        RechargeCardsActivity.setLastRecordId(this.activity, 0);
        this.activity.loadRecords();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView)
    {
        // Pull up pages from the id of the last record shown; with no adapter or no cards it reloads
        // from the id already stored.
        if (RechargeCardsActivity.getAdapter(this.activity) != null)
        {
            try
            {
                RechargeCardsActivity.setLastRecordId(this.activity, RechargeCardsActivity.getAdapter(this.activity).getCard(RechargeCardsActivity.getAdapter(this.activity).getCount() - 1).record_id);
            }
            catch (final IndexOutOfBoundsException e)
            {
                // No cards held: keep the stored id.
            }
        }
        this.activity.loadRecords();
    }
}
