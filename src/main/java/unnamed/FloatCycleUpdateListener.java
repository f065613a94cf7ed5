/*
 * Feeds each animated value of the bounce into both offsets of the download button, then redraws
 * it.
 */
package unnamed;

import com.nineoldandroids.animation.ValueAnimator;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

/**
 * Bounce of the download button: moves the animated offset with the 0..20 cycle and redraws.
 */
public final class FloatCycleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final AnimDownloadProgressButton button;

    public FloatCycleUpdateListener(AnimDownloadProgressButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; an int animator would make it throw ClassCastException.
        float offset = (Float) animation.getAnimatedValue();
        AnimDownloadProgressButton.setAnimatedX(button, offset);
        // Using the same value for x and y moves the offset along a diagonal.
        AnimDownloadProgressButton.setAnimatedY(button, offset);
        button.invalidate();
    }
}
