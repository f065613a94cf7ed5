package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Redraws the guide text view on every frame so its animated points show up.
 */
class SecondViewRedrawListener implements ValueAnimator.AnimatorUpdateListener {
  final TakePicGuideFirstFragment owner;
  
  SecondViewRedrawListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        owner.guideText.invalidate();
    }
};
