/*
 * Turns pull gestures on the seek-help list into load requests, ignoring any pull while isLoading
 * reports a load in progress.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

public class SeekHelpRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SeekHelpActivity activity;

    public SeekHelpRefreshListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!SeekHelpActivity.isLoading(activity)) {
            SeekHelpActivity.startLoadingOf(activity, 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!SeekHelpActivity.isLoading(activity)) {
            // Pull-up sends mode 2 only when users holds at least one entry; a null or empty list
            // sends mode 1, as pull-down does. Example: 0 users gives mode 1, and 5 users gives
            // mode 2.
            if ((SeekHelpActivity.getUsers(activity) != null
                    && SeekHelpActivity.getUsers(activity).size() > 0)) {
                SeekHelpActivity.startLoadingOf(activity, 2);
            } else {
                SeekHelpActivity.startLoadingOf(activity, 1);
            }
        }
    }
}
