package unnamed;

/**
 * Redraws the guide text view on every frame so its animated points show up.
 */
class SecondViewRedrawListener implements ValueAnimatorCompat.RedrawCallback {
  final TakePicGuideFirstFragment owner;
  
  SecondViewRedrawListener(TakePicGuideFirstFragment owner)
  {
    this.owner = owner;
  }
    @Override
    public void onAnimationUpdate(ValueAnimatorCompat animator) {
        owner.guideText.invalidate();
    }
};
