package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Reveals the guide text when its drawing animation starts, since the view begins invisible.
 */
class TextShowListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  TextShowListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationStart(Animator animation) {
        Logger.debug("testAnimate", "animatorTextShow start");
        owner.guideText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.debug("testAnimate", "animatorTextShow end");
    }
};
