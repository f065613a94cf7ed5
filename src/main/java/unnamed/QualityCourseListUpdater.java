/*
 * Runs on the UI thread after a course fetch and applies the stored response to the course screen.
 * It ends the refresh animation and progress, then swaps between the back button and the content
 * container depending on whether a response exists. A JSON envelope with status, msg and data is
 * parsed. Status 0 maps data to a course list result and adds day-headed rows, replacing the list
 * when last-day-time is blank and appending otherwise. Any other status shows msg.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityCourseListUpdater implements Runnable
{
    final QualityCourseActivity activity;

    public QualityCourseListUpdater( QualityCourseActivity activity )
    {
        this.activity = activity;
    }

    public void run()
    {
        // These run before any branch, so the spinner and progress close even when parsing later
        // fails.
        QualityCourseActivity.getPullToRefreshListView( this.activity ).onRefreshComplete();
        this.activity.dismissProgress();
        // With no response, only the back button stays visible and the whole container is gone (8
        // is GONE, 0 is VISIBLE).
        if ( TextUtils.isEmpty( QualityCourseActivity.getPageToken( this.activity ) ) )
        {
            QualityCourseActivity.getBackButton( this.activity ).setVisibility( 0 );
            QualityCourseActivity.getContainer( this.activity ).setVisibility( 8 );
        }
        else
        {
            QualityCourseActivity.getBackButton( this.activity ).setVisibility( 8 );
            QualityCourseActivity.getContainer( this.activity ).setVisibility( 0 );

            try
            {
                JSONObject json = new JSONObject( QualityCourseActivity.getPageToken( this.activity ) );
                // A missing status, msg or data key throws JSONException, which is caught below,
                // so no rows change.
                int status = json.getInt( "status" );
                String message = json.getString( "msg" );
                String data = json.getString( "data" );
                if ( status == 0 )
                {
                    this.activity.courseListResult = RegistryLocator.get( data, QualityCourseListResult.class );
                    if ( this.activity.courseListResult.lesson_order_list != null && this.activity.courseListResult.lesson_order_list.size() > 0 )
                    {
                        // A blank last-day-time, as set by a pull-down, clears the tracked day
                        // times and rebuilds courseList. A set value appends the new day-headed
                        // rows to the current list.
                        if ( TextUtils.isEmpty( QualityCourseActivity.getLastDayTime( this.activity ) ) )
                        {
                            QualityCourseActivity.getDayTimes( this.activity ).clear();
                            this.activity.courseList = this.activity.insertDayHeaders( this.activity.courseListResult.lesson_order_list, QualityCourseActivity.getDayTimes( this.activity ) );
                        }
                        else
                        {
                            this.activity.courseList.addAll( this.activity.insertDayHeaders( this.activity.courseListResult.lesson_order_list, QualityCourseActivity.getDayTimes( this.activity ) ) );
                        }

                        // The existing adapter gets the list only if the list view still has an
                        // adapter attached; otherwise a fresh adapter is created and set on the
                        // list view.
                        if ( QualityCourseActivity.getAdapter( this.activity ) != null && QualityCourseActivity.getListView( this.activity ).getAdapter() != null )
                        {
                            QualityCourseActivity.getAdapter( this.activity ).setCourses( this.activity.courseList );
                        }
                        else
                        {
                            QualityCourseActivity.setAdapter( this.activity, new CourseListAdapter( this.activity, this.activity.courseList ) );
                            QualityCourseActivity.getListView( this.activity ).setAdapter( QualityCourseActivity.getAdapter( this.activity ) );
                        }
                    }
                    else
                    {
                        // An empty or null lesson list keeps the shown rows and only shows a fixed
                        // toast.
                        ToastUtil2.showShort( "没有更多记录" );
                    }
                }
                else
                {
                    // A nonzero status shows the server's message text.
                    ToastUtil2.showShort( message );
                }
            }
            catch ( JSONException e )
            {
                e.printStackTrace();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
