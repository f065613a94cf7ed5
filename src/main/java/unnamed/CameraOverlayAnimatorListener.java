/*
 * Animator listener for a CameraOverlay. When the animation ends or is cancelled, it marks the
 * overlay as not shown and invalidates it so the next draw reflects that; start and repeat do
 * nothing.
 */
package unnamed;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

public class CameraOverlayAnimatorListener implements Animator.AnimatorListener {
    final CameraOverlay overlay;

    public CameraOverlayAnimatorListener(CameraOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        CameraOverlay.setOverlayShown(overlay, false);
        overlay.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        CameraOverlay.setOverlayShown(overlay, false);
        overlay.invalidate();
    }
}
