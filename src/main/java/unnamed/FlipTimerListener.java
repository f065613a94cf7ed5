/*
 * Chains animations: when the animator this listener is attached to ends, it schedules the
 * adapter's upper animator to start after a delay. The start, repeat and cancel callbacks are
 * empty.
 */
package unnamed;

import android.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class FlipTimerListener implements Animator.AnimatorListener {
    final QuestionSquareListAdapter adapter;

    public FlipTimerListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // setStartDelay takes milliseconds, so 1500L is 1.5 seconds; it is set before start so the
        // delay applies to this run.
        QuestionSquareListAdapter.getUpperAnimator(adapter).setStartDelay(1500L);
        QuestionSquareListAdapter.getUpperAnimator(adapter).start();

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
