package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

/**
 * Touch hook on the evaluation screen that hides the soft keyboard on each touch.
 */
public class EvaluationTouchListener implements View.OnTouchListener {
    final EvaluationTeacherActivity activity;

    public EvaluationTouchListener(EvaluationTeacherActivity evaluationTeacherActivity) {
        this.activity = evaluationTeacherActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        this.activity.hideSoftInput();
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
