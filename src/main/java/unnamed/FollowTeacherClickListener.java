/*
 * Follow click on the evaluation screen. Once the teacher has been loaded, it runs a FollowTask
 * with the follow button, that teacher and the activity; before that it only shows a short failure
 * toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class FollowTeacherClickListener implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public FollowTeacherClickListener(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void onClick(View v) {
        if (EvaluationTeacherActivity.getTeacher(this.activity) != null) {
            new FollowTask(EvaluationTeacherActivity.getFollowButton(this.activity), EvaluationTeacherActivity.getTeacher(this.activity), this.activity).execute(new Void[0]);
        } else {
            Toast.makeText(this.activity, "关注失败", 0).show();
        }
    }
}
