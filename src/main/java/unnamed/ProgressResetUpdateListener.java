/*
 * Each animation frame moves the download button's shown progress toward its target and redraws
 * the button.
 */
package unnamed;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

/**
 * Moves the shown progress of the download button towards its target value as the 0..1 animation
 * runs, and redraws.
 */
public final class ProgressResetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimDownloadProgressButton button;

    public ProgressResetUpdateListener(AnimDownloadProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float progress = AnimDownloadProgressButton.progressOf(button);
        float target = AnimDownloadProgressButton.progressValueOf(button);
        // Progress is read again each frame, so every step covers a fraction of the gap still
        // left. Example: progress 20, target 100 at fraction 0.5 gives 60; a later frame at 0.75
        // gives 60 + 0.75 × 40 = 90. Fraction 1 lands exactly on the target.
        AnimDownloadProgressButton.assignProgress(button, (target - progress) * fraction + progress);
        button.invalidate();
    }
}
