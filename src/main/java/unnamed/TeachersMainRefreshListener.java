/*
 * Pull-to-refresh handler for the teacher list. Pulling down resets the page to 0 and calls
 * refreshTeachers; pulling up advances the page by one and calls loadTeachers.
 * TeachersMainLoadTask then replaces the list for page 0 and appends later pages.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TeachersMainActivity activity;

    public TeachersMainRefreshListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersMainActivity.setPage(activity, 0);
        activity.refreshTeachers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersMainActivity.setPage(activity, TeachersMainActivity.getPage(activity) + 1);
        activity.loadTeachers();
    }
}
