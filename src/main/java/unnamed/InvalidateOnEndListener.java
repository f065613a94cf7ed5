/*
 * Invalidates the owner fragment's guideText on every animator update, so the view redraws each
 * frame and not only when the animation ends.
 */
package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Redraws the guide text on every frame of its reveal.
 */
class InvalidateOnEndListener implements ValueAnimator.AnimatorUpdateListener {
    final TakePicGuideSecondFragment owner;

    InvalidateOnEndListener(TakePicGuideSecondFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.guideText.invalidate();
    }
}
