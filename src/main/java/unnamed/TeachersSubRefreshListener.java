/*
 * Drives paging of the sub teacher list from pull-to-refresh gestures; both directions set the
 * activity's page counter first and then load that page.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TeachersSubActivity activity;

    public TeachersSubRefreshListener(TeachersSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling down restarts at page 0, which the update runnable treats as a replacement
        // rather than an append.
        TeachersSubActivity.setPage(this.activity, 0);
        this.activity.loadTeachers(TeachersSubActivity.getPage(this.activity));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pulling up moves on one page, for example from 2 to 3, before loading it.
        TeachersSubActivity.setPage(this.activity, TeachersSubActivity.getPage(this.activity) + 1);
        this.activity.loadTeachers(TeachersSubActivity.getPage(this.activity));
    }
}
