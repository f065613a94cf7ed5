/*
 * Animator listener for a fade-out on the review screen. Its only action is clearing the animation
 * from the given view when the animation ends.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;

public class ReviewFadeOutListener implements Animator.AnimatorListener {

    final IntoReviewActivity reviewActivity;
    final View animatedView;

    public ReviewFadeOutListener(IntoReviewActivity activity, View animatedView) {
        reviewActivity = activity;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // No visibility change is made here, unlike the start step of the fade-in listener.
        animatedView.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}
