/*
 * Animator listener for a fade-in on the review screen. The bottom panel is made visible when the
 * animation starts; repeat and end need no action.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewFadeInListener implements Animator.AnimatorListener {

    final IntoReviewActivity reviewActivity;
    final View animatedView;

    public ReviewFadeInListener(IntoReviewActivity activity, View animatedView) {
        reviewActivity = activity;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The panel is made visible at the start rather than the end, so it can be seen while it
        // fades in.
        IntoReviewActivity.getBottomPanel(reviewActivity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Clears the animation from the view when the animation is cancelled.
        animatedView.clearAnimation();
    }
}
