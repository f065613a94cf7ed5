/*
 * Pull-to-refresh callbacks for the charge list. Pulling down empties the activity's record list
 * and then asks it to load with code 34. Pulling up loads with code 33 and keeps the existing
 * entries.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeListActivity;

/**
 * Listener for the PullToRefreshListView in activity ChargeList.
 */
public class ChargeListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChargeListActivity activity;

    public ChargeListRefreshListener(ChargeListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clear the list and reload
        ChargeListActivity.getIndents(activity).clear();
        // The list is cleared first so the reloaded records are not added after the old ones.
        ChargeListActivity.loadRecordsFor(activity, 34);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Load more records
        ChargeListActivity.loadRecordsFor(activity, 33);
    }
}
