package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Invalidates the guide line every frame so the moving points get redrawn.
 */
class LineViewRedrawListener implements ValueAnimator.AnimatorUpdateListener {
  final TakePicGuideFirstFragment owner;
  
    LineViewRedrawListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
      owner.guideLine.invalidate();
  }
};
