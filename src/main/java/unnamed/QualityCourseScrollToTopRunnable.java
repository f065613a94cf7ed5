/*
 * Runnable that, when run, asks PullRefreshStarter to show the course list refreshing in
 * PULL_FROM_START mode, the mode a pull-down uses.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

public class QualityCourseScrollToTopRunnable implements Runnable
{
    final QualityCourseActivity activity;

    public QualityCourseScrollToTopRunnable( QualityCourseActivity activity )
    {
        this.activity = activity;
    }

    public void run()
    {
        PullRefreshStarter.setRefreshing(QualityCourseActivity.getPullToRefreshListView( this.activity ), PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
