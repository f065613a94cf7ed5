package unnamed;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Moves the three guide points with the phone's rotation, converting window coordinates into the
 * line view's own space.
 */
class PhoneRotateListener implements ValueAnimator.AnimatorUpdateListener {
  final TakePicGuideSecondFragment owner;
  final float centerX;
  final float offsetX1;
  final float offsetY1;
  final int lineX;
  final float centerY;
  final int lineY;
  final float offsetX2;
  final float offsetY2;
  final float offsetX3;
  final float offsetY3;

    PhoneRotateListener(TakePicGuideSecondFragment owner, float centerX, float offsetX1, float offsetY1, int lineX, float centerY,
                        int lineY, float offsetX2, float offsetY2, float offsetX3, float offsetY3)
    {
      this.owner = owner;
      this.centerX = centerX;
      this.offsetX1 = offsetX1;
      this.offsetY1 = offsetY1;
      this.lineX = lineX;
      this.centerY = centerY;
      this.lineY = lineY;
      this.offsetX2 = offsetX2;
      this.offsetY2 = offsetY2;
      this.offsetX3 = offsetX3;
      this.offsetY3 = offsetY3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The value is the phone rotation in degrees, in the range -30 to 30.
        float f = (Float) animator.getAnimatedValue();
        float rot_x1 = (float) Math.cos(f * Math.PI / 180);
        float rot_y1 = (float) Math.sin(f * Math.PI / 180);
        // Rotate each guide point around the phone's center and convert to the line view's coordinates
        float x1 = centerX - offsetX1 * rot_x1 + offsetY1 * rot_y1 - lineX;
        float y1 = centerY - offsetX1 * rot_y1 - offsetY1 * rot_x1 - lineY;
        float x2 = centerX - offsetX2 * rot_x1 + offsetY2 * rot_y1 - lineX;
        float y2 = centerY - offsetX2 * rot_y1 - offsetY2 * rot_x1 - lineY;
        float x3 = centerX - offsetX3 * rot_x1 + offsetY3 * rot_y1 - lineX;
        float y3 = centerY - rot_y1 * offsetX3 - rot_x1 * offsetY3 - lineY;
        Logger.debug("testAnimate", "animatorPhoneRotate's f:" + f + ", x1:" + x1 + ", y1:" + y1 +
                ", x2:" + x2 + ", y2:" + y2 + ", x3:" + x3 + ", y3:" + y3 + "\n");
        owner.guideLine.setX1(x1);
        owner.guideLine.setY1(y1);
        owner.guideLine.setX2(x2);
        owner.guideLine.setY2(y2);
        owner.guideLine.setX3(x3);
        owner.guideLine.setY3(y3);
        // A redraw is needed because setting the points alone does not repaint the view.
        owner.guideLine.invalidate();
    }
};
