/*
 * Animation listener in the camera intro sequence: when its animation ends, it fades in the intro
 * icon and runs the focus animation on the focus ring icon.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * 添加一个动画监听器
 */
public class CameraFlipStartListener implements Animation.AnimationListener {
	final CameraActivity activity;

	public CameraFlipStartListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAnimationStart(Animation animation) {
		// If the static intro state is already 2 as the animation starts, the animation is
		// cancelled, cameraToastBtn2Click is called with the intro guide and the toast flag is
		// reset to 0.
		if (CameraActivity.getIntroState() == 2) {
			animation.cancel();
			this.activity.cameraToastBtn2Click(CameraActivity.getIntroGuide(this.activity));
			this.activity.setCameraToastFlag(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CameraActivity.getIntroIcon(this.activity).startAnimation(CameraActivity.getIntroFadeIn(this.activity));
		CameraActivity.getFocusRingIcon(this.activity).startAnimation(CameraActivity.getFocusAnim(this.activity));
	}
}
