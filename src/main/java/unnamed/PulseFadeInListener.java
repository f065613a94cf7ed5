/*
 * Animation listener that keeps the connecting screen's pulse running. At each start it makes the
 * pulse image visible. At each end it calls startPulseFadeIn again, but only while the fragment is
 * added, so the loop stops once the fragment is detached.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The pulse ring shows as its fade starts and fades in again each time it ends, while the screen
 * is attached.
 */
public class PulseFadeInListener implements Animation.AnimationListener {
    final WhiteBoardConnectingFragment fragment;

    public PulseFadeInListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        WhiteBoardConnectingFragment.getPulseImage(fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (fragment.isAdded()) {
            WhiteBoardConnectingFragment.startPulseFadeIn(fragment);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
