/*
 * Requests a session for one lesson by building a TrainingApplyHelper from the adapter's context
 * and the course id, then calling requestTraining with null.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

class LessonActionListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final QualityCourse course;

    LessonActionListener(CourseListAdapter adapter, QualityCourse course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        new TrainingApplyHelper(this.adapter.context, this.course.id).requestTraining(null);
    }
}
