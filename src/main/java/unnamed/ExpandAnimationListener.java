/*
 * Listens to an animation on a FlashTorchView and acts only when it ends, setting the view's panel
 * INVISIBLE, which keeps the panel's layout space, unlike GONE. The start and repeat callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.obtezo.zuoyeshenqi.afanti.view.FlashTorchView;

/**
 * When the expand animation ends, the auto-flash panel that slid away is hidden.
 */
public class ExpandAnimationListener implements Animation.AnimationListener {
    final FlashTorchView view;

    public ExpandAnimationListener(FlashTorchView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FlashTorchView.getPanel(view).setVisibility(View.INVISIBLE);
    }
}
