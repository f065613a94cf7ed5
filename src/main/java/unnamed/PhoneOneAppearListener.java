package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes phone one visible when its slide-in starts, since the view was inflated as invisible.
 */
class PhoneOneAppearListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  PhoneOneAppearListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone1Appear start");
        owner.phoneOne.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone1Appear end");
    }
};
