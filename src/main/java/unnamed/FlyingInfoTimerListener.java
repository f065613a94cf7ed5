/*
 * Continues the card cycle from the other side: when its animation ends, the adapter's slide-in
 * animator is started after a 4.5 second delay. Only the end callback has a body, so it alone
 * moves the cycle on.
 */
package unnamed;

import android.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class FlyingInfoTimerListener implements Animator.AnimatorListener {
    final QuestionSquareListAdapter adapter;

    public FlyingInfoTimerListener(QuestionSquareListAdapter adapter) {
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
        // The delay is set before start so it applies to this run of the slide-in animator.
        QuestionSquareListAdapter.getSlideInAnimator(adapter).setStartDelay(4500L);
        QuestionSquareListAdapter.getSlideInAnimator(adapter).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
