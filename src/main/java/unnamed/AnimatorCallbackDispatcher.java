package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Forwards the second guide page's whole sequence to guideCallback; an end that follows
 * cancelGuide is reported only as cancelled.
 */
class AnimatorCallbackDispatcher implements Animator.AnimatorListener {
    final TakePicGuideSecondFragment owner;

    AnimatorCallbackDispatcher(TakePicGuideSecondFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (owner.guideCallback != null) {
            owner.guideCallback.onStarted();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (owner.guideCallback != null && !owner.cancelled) {
            owner.guideCallback.onFinished();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (owner.guideCallback != null) {
            owner.guideCallback.onCancelled();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
