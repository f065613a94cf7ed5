package unnamed;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Shows the guide line when the phone starts rocking and puts its three points back on the phone's
 * resting corners when the rocking ends. The arguments are those of PhoneRotateListener.
 */
class ArrowRotationAnimator extends AnimatorListenerAdapter {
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

    ArrowRotationAnimator(TakePicGuideSecondFragment owner, float centerX, float offsetX1, float offsetY1, int lineX, float centerY,
                          int lineY, float offsetX2, float offsetY2, float offsetX3, float offsetY3) {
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

    /**
     * At rotation 0 each point is the centre less its offset, in the line view's coordinates.
     */
    private void placeAtRest() {
        owner.guideLine.setX1(centerX - offsetX1 - lineX);
        owner.guideLine.setY1(centerY - offsetY1 - lineY);
        owner.guideLine.setX2(centerX - offsetX2 - lineX);
        owner.guideLine.setY2(centerY - offsetY2 - lineY);
        owner.guideLine.setX3(centerX - offsetX3 - lineX);
        owner.guideLine.setY3(centerY - offsetY3 - lineY);
        owner.guideLine.invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        placeAtRest();
        owner.guideLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        placeAtRest();
    }
}
