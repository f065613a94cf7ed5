package unnamed;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Only logs the start and end of the paired reference-line animation.
 */
class ReferLineSetListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  ReferLineSetListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorSetReferLineAppear start");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorSetReferLineAppear end");
    }
};
