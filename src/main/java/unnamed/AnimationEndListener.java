package unnamed;

import android.view.animation.Animation;

/**
 * Passes the second page's transition start and end to fragmentCallback, with no check for
 * cancellation.
 */
class AnimationEndListener implements Animation.AnimationListener {

    final TakePicGuideSecondFragment owner;

    AnimationEndListener(TakePicGuideSecondFragment owner)
    {
      this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (owner.fragmentCallback != null) {
            owner.fragmentCallback.onStarted();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.fragmentCallback != null) {
            owner.fragmentCallback.onFinished();
        }
    }
};
