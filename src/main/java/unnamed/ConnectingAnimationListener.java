/*
 * Ties an animation's lifecycle to the connecting screen: the background image becomes visible as
 * the animation starts, and startPulseFadeIn is called when it ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

public class ConnectingAnimationListener implements Animation.AnimationListener {

    final WhiteBoardConnectingFragment fragment;

    public ConnectingAnimationListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        WhiteBoardConnectingFragment.getBackgroundImage(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        WhiteBoardConnectingFragment.startPulseFadeIn(fragment);
    }

    /**
     * Repeats are left empty; only start and end change the fragment.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
