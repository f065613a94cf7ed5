/*
 * Opens the teacher evaluation screen for a finished lesson and records the clicked row, so the
 * adapter can later mark that row as commented.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;

class EvaluationClickListener2 implements View.OnClickListener {
    final CourseListAdapter adapter;
    final int position;
    final QualityCourse course;

    EvaluationClickListener2(CourseListAdapter adapter, int i, QualityCourse qualityCourse) {
        this.adapter = adapter;
        this.position = i;
        this.course = qualityCourse;
    }

    @Override
    public void onClick(View v) {
        // Set before launching, so that markSelectedCommented later knows which row to update.
        CourseListAdapter.selectedPosition = this.position;
        Intent intent = new Intent(adapter.context, EvaluationTeacherActivity.class);
        // intent_what is 5 when the adapter's context is a QualityCourseActivity and 3 otherwise.
        if (adapter.context instanceof QualityCourseActivity) {
            intent.putExtra("intent_what", 5);
        } else {
            intent.putExtra("intent_what", 3);
        }
        // The extra key is spelled traing_id, and the receiving screen has to read exactly that
        // key.
        intent.putExtra("traing_id", this.course.tutor_record_id);
        // The context is then cast to Activity, so this listener needs an adapter built with an
        // Activity; the result comes back under request code 1001.
        intent.putExtra("user_id", this.course.teacher_user_id);
        ((Activity)adapter.context).startActivityForResult(intent, 1001);
    }
}
