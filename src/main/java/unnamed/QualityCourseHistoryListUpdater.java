/*
 * Runs on the UI thread after a history fetch and turns the stored response into list rows. It
 * stops the pull-to-refresh animation and progress, then either shows only the back button for an
 * empty response or parses a JSON envelope with status, msg and data fields. On status 0 the data
 * is mapped to a course list result, and day headers are inserted into its lessons. A blank
 * last-day-time starts a fresh list; otherwise the rows are appended for paging. The adapter is
 * updated in place, or created and attached on first use.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityCourseHistoryListUpdater implements Runnable
{
    final QualityCourseHistoryActivity activity;

    public QualityCourseHistoryListUpdater( QualityCourseHistoryActivity activity )
    {
        this.activity = activity;
    }

    public void run()
    {
        // Refresh and progress are ended first, so they stop on every path that follows, including
        // a parse failure.
        QualityCourseHistoryActivity.getPullToRefreshListView( this.activity ).onRefreshComplete();
        this.activity.dismissProgress();
        // An empty or null token hides the list and leaves the back button visible (0 is VISIBLE,
        // 8 is GONE).
        if ( TextUtils.isEmpty( QualityCourseHistoryActivity.getPageToken( this.activity ) ) )
        {
            QualityCourseHistoryActivity.getBackButton( this.activity ).setVisibility( 0 );
            QualityCourseHistoryActivity.getPullToRefreshListView( this.activity ).setVisibility( 8 );
        }
        else
        {
            QualityCourseHistoryActivity.getBackButton( this.activity ).setVisibility( 8 );
            QualityCourseHistoryActivity.getPullToRefreshListView( this.activity ).setVisibility( 0 );

            try
            {
                JSONObject json = new JSONObject( QualityCourseHistoryActivity.getPageToken( this.activity ) );
                // getInt and getString throw JSONException when a key is missing, so all three
                // fields must be present, or the update stops after printing the stack trace.
                int status = json.getInt( "status" );
                String message = json.getString( "msg" );
                String data = json.getString( "data" );
                if ( status == 0 )
                {
                    this.activity.courseListResult = RegistryLocator.get( data, QualityCourseListResult.class );
                    if ( this.activity.courseListResult.lesson_order_list != null && this.activity.courseListResult.lesson_order_list.size() > 0 )
                    {
                        // A blank last-day-time marks a first page, so the day-time collection is
                        // cleared and the list replaced. Otherwise the same collection is passed
                        // again and carries across the appended pages.
                        if ( TextUtils.isEmpty( QualityCourseHistoryActivity.getLastDayTime( this.activity ) ) )
                        {
                            QualityCourseHistoryActivity.getDayTimes( this.activity ).clear();
                            this.activity.courseList = this.activity.insertDayHeaders( this.activity.courseListResult.lesson_order_list, QualityCourseHistoryActivity.getDayTimes( this.activity ) );
                        }
                        else
                        {
                            this.activity.courseList.addAll( this.activity.insertDayHeaders( this.activity.courseListResult.lesson_order_list, QualityCourseHistoryActivity.getDayTimes( this.activity ) ) );
                        }

                        // The adapter is reused only when both the stored adapter and the list
                        // view's adapter exist; otherwise a new adapter over courseList is created
                        // and attached.
                        if ( QualityCourseHistoryActivity.getAdapter( this.activity ) != null && QualityCourseHistoryActivity.getListView( this.activity ).getAdapter() != null )
                        {
                            QualityCourseHistoryActivity.getAdapter( this.activity ).setCourses( this.activity.courseList );
                        }
                        else
                        {
                            QualityCourseHistoryActivity.setAdapter( this.activity, new CourseListAdapter( this.activity, this.activity.courseList ) );
                            QualityCourseHistoryActivity.getListView( this.activity ).setAdapter( QualityCourseHistoryActivity.getAdapter( this.activity ) );
                        }
                    }
                    else
                    {
                        // An empty or missing lesson list leaves the existing rows untouched and
                        // only shows a fixed short toast.
                        ToastUtil2.showShort( "没有更多记录" );
                    }
                }
                else
                {
                    // A nonzero status shows the server's msg text as a toast and changes no rows.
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
