package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the guide line when its drawing animation starts.
 */
class LineAppearListener extends AnimatorListenerAdapter {
  final TakePicGuideFirstFragment owner;
  
  LineAppearListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
  @Override
  public void onAnimationStart(Animator animation) {
      Logger.debug("testAnimate", "animatorLineAppear start");
      owner.guideLine.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationEnd(Animator animation) {
      Logger.debug("testAnimate", "animatorLineAppear end");
  }
};
