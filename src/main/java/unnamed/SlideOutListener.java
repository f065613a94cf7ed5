package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * When the shown teacher card has slid out, the other card (already bound to the new teacher)
 * becomes the current one and slides in.
 */
public class SlideOutListener implements Animation.AnimationListener {
    final WhiteBoardConnectingFragment fragment;

    public SlideOutListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WhiteBoardConnectingFragment.hideLayouts(fragment);
        // The stage only ever switches between the two cards, 0 and 1.
        WhiteBoardConnectingFragment.setStage(fragment, 1 - WhiteBoardConnectingFragment.getStage(fragment));
        LinearLayout next = WhiteBoardConnectingFragment.getLayouts(fragment).get(WhiteBoardConnectingFragment.getStage(fragment));
        WhiteBoardConnectingFragment.startSlideIn(fragment, next);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
