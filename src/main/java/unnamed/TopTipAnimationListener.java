/*
 * Hides the TopTip when its animation ends; nothing happens on start or repeat, so hide runs only
 * at the end.
 */
package unnamed;

import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class TopTipAnimationListener implements Animation.AnimationListener {
    final TopTip tip;

    public TopTipAnimationListener(TopTip tip) {
        this.tip = tip;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tip.hide();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
