package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes the lower reference line visible when its fade-in starts.
 */
class ReferLineDownListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  ReferLineDownListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorReferLineDown start");
        owner.referLineDown.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorReferLineDown end");
    }
};
