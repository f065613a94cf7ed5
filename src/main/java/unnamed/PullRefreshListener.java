/*
 * Maps pull gestures on a refreshable list to load requests on the activity. Any pull made while
 * isLoading is set is skipped.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final RefreshableBaseActivity activity;

    public PullRefreshListener(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The isLoading check guards both directions, so a pull during a load requests nothing.
        if (!activity.isLoading) {
            RefreshableBaseActivity.requestLoad(activity, 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!activity.isLoading) {
            // An empty list makes a pull-up send mode 1, the same as pull-down. Only a non-empty
            // list gets mode 2.
            if (activity.isListEmpty()) {
                RefreshableBaseActivity.requestLoad(activity, 1);
            } else {
                RefreshableBaseActivity.requestLoad(activity, 2);
            }
        }
    }
}
