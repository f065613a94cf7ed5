/*
 * Routes the course list's pull gestures to reloadCourses. A pull-down first blanks the
 * last-day-time so the update rebuilds the list, and a pull-up first sets it from the last row
 * shown so the update appends.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

public class QualityCourseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final QualityCourseActivity activity;

    public QualityCourseRefreshListener( QualityCourseActivity activity )
    {
        this.activity = activity;
    }

    // Pull down: reload the list from the start
    public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        QualityCourseActivity.setLastDayTime( this.activity, "" );
        QualityCourseActivity.reloadCourses( this.activity );
    }

    // Pull up: load more after the last course shown
    public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        if ( QualityCourseActivity.getAdapter( this.activity ) != null && QualityCourseActivity.getAdapter( this.activity ).getCount() > 0 )
        {
            // The paging value is the id of the adapter's last row. If the adapter is null or
            // empty, the previous value stays as it is.
            QualityCourseActivity.setLastDayTime( this.activity, QualityCourseActivity.getAdapter( this.activity ).getCourse( QualityCourseActivity.getAdapter( this.activity ).getCount() - 1 ).id );
        }

        QualityCourseActivity.reloadCourses( this.activity );
    }
}
