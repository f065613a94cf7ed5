/*
 * Animation listener that drives a two-step rotation of the camera activity's second intro icon.
 * It uses the activity's pending rotation as a toggle between 0 and 90.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraRotateAnimationListener implements Animation.AnimationListener {
	final CameraActivity activity;

	public CameraRotateAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAnimationStart(Animation animation) {
		return;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		return;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// At 0, the end starts rotate-out and sets 90. At 90, it starts rotate-in, adds one to the
		// static intro state and resets to 0, so every second end advances the intro. Other values
		// do nothing.
		if (CameraActivity.getPendingRotation(this.activity) == 0) {
			CameraActivity.getIntroIconTwo(this.activity).startAnimation(CameraActivity.getRotateOutAnim(this.activity));
			CameraActivity.setPendingRotation(this.activity,90);
		} else if (CameraActivity.getPendingRotation(this.activity) == 90) {
			CameraActivity.getIntroIconTwo(this.activity).startAnimation(CameraActivity.getRotateInAnim(this.activity));
			CameraActivity.setIntroState(CameraActivity.getIntroState() + 1);
			CameraActivity.setPendingRotation(this.activity, 0);
		}
	}
}
