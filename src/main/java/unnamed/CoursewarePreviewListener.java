/*
 * Opens the courseware preview screen for one lesson, passing a display title and the lesson's id
 * as class_record_id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

class CoursewarePreviewListener implements View.OnClickListener {
    final CourseListAdapter adapter;
    final QualityCourse course;

    CoursewarePreviewListener(CourseListAdapter adapter, QualityCourse course) {
        this.adapter = adapter;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PreviewCoursewareActivity.class);
        // The title joins the lesson and teacher names; e.g. "Algebra" and "Teacher A" give
        // "Algebra(Teacher A)".
        intent.putExtra("title", course.lesson_name + "(" + course.teacher_name + ")");
        intent.putExtra("class_record_id", course.id);
        this.adapter.context.startActivity(intent);
    }
}
