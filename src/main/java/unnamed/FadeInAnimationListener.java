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
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WiseRecomActivtiy.hideAvatars(activity);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WiseRecomActivtiy.playNextAnimation(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
