/*
 * Animation listener that, when its animation ends, starts the focus animation on the guide arrow
 * icon and the intro fade-in on the guide circle icon; start and repeat do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

public class CameraFlipEndListener implements Animation.AnimationListener {
	final CameraActivity activity;

	public CameraFlipEndListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CameraActivity.getGuideArrowIcon(this.activity).startAnimation(CameraActivity.getFocusAnim(this.activity));
		CameraActivity.getGuideCircleIcon(this.activity).startAnimation(CameraActivity.getIntroFadeIn(this.activity));
	}
}
