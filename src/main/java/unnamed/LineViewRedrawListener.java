package unnamed;

/**
 * Invalidates the guide line every frame so the moving points get redrawn.
 */
class LineViewRedrawListener implements ValueAnimatorCompat.RedrawCallback {
  final TakePicGuideFirstFragment owner;
  
    LineViewRedrawListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
  @Override
  public void onAnimationUpdate(ValueAnimatorCompat animator) {
      owner.guideLine.invalidate();
  }
};
