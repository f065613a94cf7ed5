/*
 * Reloads the quality course list on each click by passing the activity to its static reload
 * routine.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;

public class QualityCourseClickListener implements View.OnClickListener {
    final QualityCourseActivity activity;

    public QualityCourseClickListener(QualityCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QualityCourseActivity.reloadCourses(activity);
    }
}
