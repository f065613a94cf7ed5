/*
 * Background thread for the history screen. It fetches user classes with first argument 2 and the
 * activity's last-day-time value, stores the response as the page token, then posts the runnable
 * so the UI thread handles it.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;

public class QualityCourseHistoryFetchThread extends Thread
{
    final QualityCourseHistoryActivity activity;
    final Handler handler;
    final Runnable runnable;

    public QualityCourseHistoryFetchThread( QualityCourseHistoryActivity activity, Handler handler, Runnable runnable )
    {
        super();
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    public void run()
    {
        QualityCourseHistoryActivity.setPageToken( this.activity, ConnectionManager.getInstance().getUserClasses( 2, QualityCourseHistoryActivity.getLastDayTime( this.activity ) ) );
        // Posting after the store keeps the order, so the posted runnable reads this request's
        // token and not an earlier one.
        this.handler.post( this.runnable );
    }
}
