/*
 * Animation listener that, once its animation ends, sets the camera activity's rotate layout to
 * the angle fixed at construction and starts the hint text's fade animation. Start and repeat
 * events do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraAngleAnimationListener implements Animation.AnimationListener {
	final CameraActivity activity;
	final int angle;

	public CameraAngleAnimationListener(CameraActivity activity,int angle) {
        this.activity = activity;
	    this.angle = angle;
    }

    @Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CameraActivity.getRotateLayout(this.activity).setAngle(this.angle);
		CameraActivity.getHintText(this.activity).startAnimation(CameraActivity.getHideFadeIn(this.activity));
	}

};
