package unnamed;

import com.nineoldandroids.animation.Animator;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

/**
 * Hides the two faded paints of the download button when the alpha cycle starts.
 */
public final class AlphaCycleListener implements Animator.AnimatorListener {
    final AnimDownloadProgressButton button;

    public AlphaCycleListener(AnimDownloadProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AnimDownloadProgressButton.tempPaintOf(button).setAlpha(0);
        AnimDownloadProgressButton.auxPaintOf(button).setAlpha(0);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
