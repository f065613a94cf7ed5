/*
 * Single-direction pull listener: each pull down calls the same request the tab makes on first
 * load, and leaves the page index alone.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Pulling the teachers list down asks the server for it again.
 */
public class TeachersMainPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TeachersMainFragment fragment;

    public TeachersMainPullRefreshListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        TeachersMainFragment.invokeRequestTeachers(fragment);
    }
}
