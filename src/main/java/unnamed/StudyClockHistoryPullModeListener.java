/*
 * When the history list's last item becomes visible, starts a refresh in pull-from-end mode
 * through PullRefreshStarter, so reaching the bottom needs no manual pull.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

public class StudyClockHistoryPullModeListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final StudyClockHistoryActivity activity;

    public StudyClockHistoryPullModeListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        PullRefreshStarter.setRefreshing(StudyClockHistoryActivity.getListView(activity), PullToRefreshBase.Mode.PULL_FROM_END);
    }
}
