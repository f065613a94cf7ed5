/*
 * Animation listener that makes one image visible when its animation starts. When the animation
 * ends, it hides the activity's avatars and schedules the next animation 300 ms later, which
 * chains the animations one after another.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.activity.WiseRecomActivtiy;

public class FadeInAnimationListener implements Animation.AnimationListener {
    final WiseRecomActivtiy activity;
    final ImageView image;

    public FadeInAnimationListener(WiseRecomActivtiy activity, ImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The image is shown only at start, so it stays hidden until its animation actually
        // begins.
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // All avatars are hidden before the pause, so none stays on screen between two animations.
        WiseRecomActivtiy.hideAvatars(activity);
        // The next animation is posted 300 ms later instead of sleeping, so the UI thread draws
        // the hidden avatars during the pause.
        WiseRecomActivtiy.getRootLayout(activity).postDelayed(new Runnable() {
            @Override
            public void run() {
                WiseRecomActivtiy.playNextAnimation(activity);
            }
        }, 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
