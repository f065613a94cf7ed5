/*
 * Animation listener that acts only when the collapse animation starts.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.view.FlashTorchView;

/**
 * When the collapse animation starts, the auto-flash panel is shown so it can slide in.
 */
public class CollapseAnimationListener implements Animation.AnimationListener {
    final FlashTorchView view;

    public CollapseAnimationListener(FlashTorchView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The panel is made visible at the start, not the end, so it is on screen while it slides
        // in. It is reached through FlashTorchView's static getPanel.
        FlashTorchView.getPanel(view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
