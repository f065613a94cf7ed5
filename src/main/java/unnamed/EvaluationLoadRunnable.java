/*
 * Runs after the teacher-info fetch. It parses the shared comment string into a teacher, stores it
 * on the activity and fills the teacher card: avatar, name, grade, brief, rating, tutor count,
 * price and follow state. A null response shows a network-error toast instead. The progress
 * display is dismissed on every path, including when parsing yields null and the card is left
 * unfilled.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationLoadRunnable implements Runnable {
    final EvaluationTeacherActivity activity;

    public EvaluationLoadRunnable(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void run() {
        if (EvaluationTeacherActivity.getComment(this.activity) != null) {
            // The parsed teacher is stored on the activity before use; FollowTeacherClickListener
            // and TeacherInfoClickListener4 check it for null and act only once it is set.
            EvaluationTeacherActivity.setTeacher(this.activity, new TeacherHomeParser().parseTeacherDetail(EvaluationTeacherActivity.getComment(this.activity)));
            if (EvaluationTeacherActivity.getTeacher(this.activity) != null) {
                EvaluationTeacherActivity.setTeacherLayout(this.activity, (LinearLayout) this.activity.findViewById(R.id.evaluation_teacher_tag_layout));
                AvatarLoader.loadAvatar(EvaluationTeacherActivity.getTeacherAvatar(this.activity), EvaluationTeacherActivity.getTeacher(this.activity).getIconUrl(), 0);
                EvaluationTeacherActivity.getTeacherNameView(this.activity).setText(EvaluationTeacherActivity.getTeacher(this.activity).getUserName());
                EvaluationTeacherActivity.getTeacherTitleView(this.activity).setText(EvaluationTeacherActivity.getTeacher(this.activity).getGrade());
                EvaluationTeacherActivity.getTeacherExperienceView(this.activity).setText(EvaluationTeacherActivity.getTeacher(this.activity).getBriefDetail());
                // The star value is divided by 10.0 for display: 45 shows as "4.5".
                EvaluationTeacherActivity.getTeacherRatingCountView(this.activity).setText(String.valueOf(EvaluationTeacherActivity.getTeacher(this.activity).getStar() / 10.0d));
                // The student count is the number of lessons the teacher has given.
                EvaluationTeacherActivity.getTeacherStudentCountView(this.activity).setText(String.valueOf(EvaluationTeacherActivity.getTeacher(this.activity).getTutorNum()));
                // A null or empty price hides the view; any other price sets it back to VISIBLE
                // explicitly before the text is filled.
                if (TextUtils.isEmpty(EvaluationTeacherActivity.getTeacher(this.activity).getPrice())) {
                    EvaluationTeacherActivity.getTeacherPriceView(this.activity).setVisibility(View.GONE);
                } else {
                    EvaluationTeacherActivity.getTeacherPriceView(this.activity).setVisibility(View.VISIBLE);
                    EvaluationTeacherActivity.getTeacherPriceView(this.activity).setText(EvaluationTeacherActivity.getTeacher(this.activity).getPrice());
                }
                EvaluationTeacherActivity.getFollowButton(this.activity).setFollowState(EvaluationTeacherActivity.getTeacher(this.activity).getRelationType());
            }
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, "网络状态异常", 0).show();
        }
        this.activity.dismissProgress();
    }
}
