/*
 * Runs a course-list request off the main thread and then hands control back through a handler, so
 * the network call does not block the UI thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

public class QualityCourseFetchThread extends Thread
{
    final QualityCourseActivity activity;
    final Handler handler;
    final Runnable runnable;

    public QualityCourseFetchThread( QualityCourseActivity activity, Handler handler, Runnable runnable )
    {
        super();
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    public void run()
    {
        // The first argument 1 and the activity's last-day-time value go to getUserClasses, and
        // the raw response string is kept as the activity's page token.
        QualityCourseActivity.setPageToken( this.activity, ConnectionManager.getInstance().getUserClasses( 1, QualityCourseActivity.getLastDayTime( this.activity ) ) );
        // The runnable is posted only after the page token is stored, so code on the handler's
        // thread reads this request's response.
        this.handler.post( this.runnable );
    }
}
