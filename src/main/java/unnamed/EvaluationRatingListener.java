/*
 * Keeps the submit button enabled only while the rating is above zero. It passes the rating to
 * applyRatingLevel truncated to an int, so 3.5 becomes level 3.
 */
package unnamed;

import android.widget.RatingBar;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationRatingListener implements RatingBar.OnRatingBarChangeListener {
    final EvaluationTeacherActivity activity;

    public EvaluationRatingListener(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        EvaluationTeacherActivity.getSubmitButton(this.activity).setEnabled(rating > 0.0f);
        EvaluationTeacherActivity.applyRatingLevel(this.activity, (int) rating);
    }
}
