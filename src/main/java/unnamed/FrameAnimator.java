/*
 * Draws the viewfinder outline with a fading stroke. The animator owns the alpha and drawFrame
 * reads it, so the drawing code only calls drawFrame on each redraw, while start and stop control
 * the pulse.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * Pulses the border of the viewfinder frame: a repeating alpha animation redraws the view, and
 * drawFrame strokes the given rectangle with the current alpha. Coordinates of -999999 mean no
 * frame is shown.
 */
public class FrameAnimator implements ValueAnimator.AnimatorUpdateListener {

    private static final int HIDDEN = -999999;
    private static final long PULSE_DURATION_MS = 800;

    private final View view;
    private final Paint paint;
    private final ValueAnimator animator;
    /**
     * Stays 255 until the first update, so a frame drawn before start is fully opaque; after stop
     * it keeps the last animated value.
     */
    private int alpha = 255;

    public FrameAnimator(Context context, View view) {
        this.view = view;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // 2 dp converted to pixels, for example 6 px at a density of 3.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics()));
        // Alpha goes from 255 down to 64 in 800 ms and back again, forever, so one fade-out and
        // fade-in takes 1.6 s.
        animator = ValueAnimator.ofInt(255, 64);
        animator.setDuration(PULSE_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this);
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }

    public void drawFrame(int left, int top, int right, int bottom, Canvas canvas) {
        // Drawing is skipped only when all four coordinates are the marker; a single real
        // coordinate still draws.
        if (left == HIDDEN && top == HIDDEN && right == HIDDEN && bottom == HIDDEN) {
            return;
        }
        paint.setAlpha(alpha);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        alpha = (Integer) animation.getAnimatedValue();
        // Each new alpha asks the view to redraw, which is what makes the pulse visible.
        view.invalidate();
    }
}
