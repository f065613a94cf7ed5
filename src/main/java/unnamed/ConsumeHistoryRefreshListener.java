/*
 * Pull-to-refresh callbacks for the consume history list. Pulling down loads with code 34 and
 * pulling up loads with code 33, and each load is followed by a refresh of the activity.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumeHistoryActivity;

/**
 * Listener for the PullToRefreshListView in ConsumeHistoryActivity.
 */
public class ConsumeHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ConsumeHistoryActivity activity;

    public ConsumeHistoryRefreshListener(ConsumeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike the charge list listener, nothing is cleared here before the load.
        ConsumeHistoryActivity.loadRecordsFor(activity, 34);
        ConsumeHistoryActivity.refresh(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ConsumeHistoryActivity.loadRecordsFor(activity, 33);
        ConsumeHistoryActivity.refresh(activity);
    }
}
