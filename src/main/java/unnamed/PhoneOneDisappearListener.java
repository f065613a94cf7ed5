package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Hides phone one once its fade ends, so it stays out of view after its alpha reaches 0.
 */
class PhoneOneDisappearListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  PhoneOneDisappearListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone1DisAppear start");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone1DisAppear end");
        owner.phoneOne.setVisibility(View.INVISIBLE);
    }

};
