/*
 * Links the history list's pull gestures to reloads. Pulling down clears the last-day-time so the
 * next fetch and update start a new list. Pulling up sets it from the last row shown, so the
 * update appends.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;

public class QualityCourseHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final QualityCourseHistoryActivity activity;

    public QualityCourseHistoryRefreshListener( QualityCourseHistoryActivity activity )
    {
        this.activity = activity;
    }

    // Pull down: reload the history from the start
    public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        QualityCourseHistoryActivity.setLastDayTime( this.activity, "" );
        QualityCourseHistoryActivity.reloadHistory( this.activity );
    }

    // Pull up: load more after the last course shown
    public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        if ( QualityCourseHistoryActivity.getAdapter( this.activity ) != null && QualityCourseHistoryActivity.getAdapter( this.activity ).getCount() > 0 )
        {
            // The id of the last adapter row becomes the paging value. With a missing or empty
            // adapter the old value is kept, and the reload still runs.
            QualityCourseHistoryActivity.setLastDayTime( this.activity, QualityCourseHistoryActivity.getAdapter( this.activity ).getCourse( QualityCourseHistoryActivity.getAdapter( this.activity ).getCount() - 1 ).id );
        }

        QualityCourseHistoryActivity.reloadHistory( this.activity );
    }
}
