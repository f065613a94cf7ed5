package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the upper reference line visible when its fade-in starts.
 */
class ReferLineUpListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  ReferLineUpListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorReferLineUp start");
        owner.referLineUp.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorReferLineUp end");
    }
};
