package unnamed;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

/**
 * Fades the two paints of the download button by the elapsed time within the 1243 ms cycle.
 */
public final class AlphaCycleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimDownloadProgressButton button;
    final ValueAnimator animator;

    public AlphaCycleUpdateListener(AnimDownloadProgressButton button, ValueAnimator animator) {
        this.button = button;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int time = (Integer) animator.getAnimatedValue();
        int color = AnimDownloadProgressButton.textCoverColorOf(button);
        AnimDownloadProgressButton.tempPaintOf(button).setColor(color);
        AnimDownloadProgressButton.auxPaintOf(button).setColor(color);
        AnimDownloadProgressButton.tempPaintOf(button).setAlpha(AnimDownloadProgressButton.firstAlphaOf(button, time));
        AnimDownloadProgressButton.auxPaintOf(button).setAlpha(AnimDownloadProgressButton.secondAlphaOf(button, time));
    }
}
