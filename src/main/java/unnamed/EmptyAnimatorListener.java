package unnamed;

import com.nineoldandroids.animation.Animator;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * No-op listener for every animator callback; it keeps the overlay reference but never uses it.
 */
public class EmptyAnimatorListener implements Animator.AnimatorListener {
    final CameraOverlay overlay;

    public EmptyAnimatorListener(CameraOverlay overlay) {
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
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
