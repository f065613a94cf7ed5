/*
 * Opens the teacher's profile in TeacherInfoActivity from the evaluation screen, passing the
 * teacher's user id as the user_id extra through the activity's context. Before the teacher has
 * loaded, a click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoClickListener4 implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public TeacherInfoClickListener4(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void onClick(View v) {
        // The teacher is set by EvaluationLoadRunnable after a successful parse.
        if (EvaluationTeacherActivity.getTeacher(this.activity) != null) {
            Intent intent = new Intent();
            intent.setClass(EvaluationTeacherActivity.getContext(this.activity), TeacherInfoActivity.class);
            intent.putExtra("user_id", EvaluationTeacherActivity.getTeacher(this.activity).getUserId());
            EvaluationTeacherActivity.getContext(this.activity).startActivity(intent);
        }
    }
}
