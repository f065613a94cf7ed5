/*
 * Click handler for the evaluation submit control. It only delegates to the activity, so the
 * checks live in validateInput and the sending in submitEvaluation.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

/**
 * Submit click that submits only when the input passes validateInput.
 */
public class EvaluationSubmitClickListener implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public EvaluationSubmitClickListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
                if (this.activity.validateInput()) {
            this.activity.submitEvaluation();
        }
    }
}
