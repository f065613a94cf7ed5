package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Makes phone three visible when its fade starts. That animator is never added to the played
 * sequence.
 */
class PhoneThreeDisappearListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  PhoneThreeDisappearListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone3disappear start");
        owner.phoneThree.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone3Disappear end");
    }

};
