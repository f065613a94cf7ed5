/*
 * Cycles through the teacher avatars. Each animation start shows the avatar at the current index.
 * Each end hides all avatars, moves the index forward with wrap-around and passes the next avatar
 * to slideOutAvatar.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.activity.WiseRecomActivtiy;

public class RecomAnimationListener implements Animation.AnimationListener {
    final WiseRecomActivtiy activity;

    public RecomAnimationListener(WiseRecomActivtiy activity) {
        this.activity = activity;
    }

    /**
     * Shows the avatar at the current index as its animation begins.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        (WiseRecomActivtiy.getTeacherAvatars(activity).get(WiseRecomActivtiy.getCurrentIndex(activity))).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WiseRecomActivtiy.hideAvatars(activity);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WiseRecomActivtiy.incrementIndex(activity);
        // Wraps the index: with 4 avatars, the increment after index 3 gives 4, which equals the
        // size and resets to 0.
        if (WiseRecomActivtiy.getCurrentIndex(activity) == WiseRecomActivtiy.getTeacherAvatars(activity).size()) {
            WiseRecomActivtiy.setCurrentIndex(activity, 0);
        }
        // The avatar at the wrapped index is handed to slideOutAvatar.
        WiseRecomActivtiy.slideOutAvatar(activity, WiseRecomActivtiy.getTeacherAvatars(activity).get(WiseRecomActivtiy.getCurrentIndex(activity)));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
