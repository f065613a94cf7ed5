package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows phone two at the start of its fade. At the end it hides phone two and reveals phone three
 * in its place.
 */
class PhoneTwoDisappearListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  PhoneTwoDisappearListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone2Disappear start");
        owner.phoneTwo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorPhone2Disappear end");
        owner.phoneTwo.setVisibility(View.INVISIBLE);
        owner.phoneThree.setVisibility(View.VISIBLE);
    }

};
