package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

/**
 * Submit click that runs onStop2 only when onResume2 returns true.
 */
public class EvaluationSubmitClickListener implements View.OnClickListener {
    final EvaluationTeacherActivity activity;

    public EvaluationSubmitClickListener(EvaluationTeacherActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // onResume2 works here as a check before onStop2 is called.
        if (this.activity.onResume2()) {
            this.activity.onStop2();
        }
    }
}
