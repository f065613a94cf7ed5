package unnamed;

import android.view.animation.Animation;

/**
 * Passes the fragment's transition animation start and end to fragmentCallback.
 */
class GuideAnimationListener implements Animation.AnimationListener {
  final TakePicGuideFirstFragment owner;
  
  GuideAnimationListener(TakePicGuideFirstFragment owner)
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
