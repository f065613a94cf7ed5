package unnamed;

import com.nineoldandroids.animation.Animator;

/**
 * Forwards the whole guide sequence's lifecycle to guideCallback.
 */
class GuideAnimatorListener implements Animator.AnimatorListener {
  final TakePicGuideFirstFragment owner;
  
  GuideAnimatorListener(TakePicGuideFirstFragment owner)
  {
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
            // An end that follows cancelGuide is not reported as finished. Only onCancelled is
            // sent for it.
            if (owner.guideCallback != null  && !owner.cancelled) {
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
    };
