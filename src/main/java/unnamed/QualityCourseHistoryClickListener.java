/*
 * Click handler that asks the history activity to reload its course history whenever the attached
 * view is tapped; it keeps no state beyond the activity reference.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseHistoryActivity;

public class QualityCourseHistoryClickListener implements View.OnClickListener
{
    final QualityCourseHistoryActivity activity;

    public QualityCourseHistoryClickListener( QualityCourseHistoryActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        QualityCourseHistoryActivity.reloadHistory( this.activity );
    }
}
