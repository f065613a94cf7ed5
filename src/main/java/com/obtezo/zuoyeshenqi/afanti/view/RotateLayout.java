/*
 * Draws its children turned by a multiple of a quarter turn, and keeps layout and touch in step
 * with that turn. setAngle rounds the angle and asks for a new measure and draw. onMeasure and
 * onLayout give the children the swapped size when the view is sideways, and dispatchDraw turns
 * the canvas so the children's space fills this view. dispatchTouchEvent applies the inverse of
 * that turn before the children see an event, so the drawing transform and the touch mapping must
 * stay exact inverses.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is drawn turned by a multiple of 90 degrees. At 90 and 270 the
 * width and height given to the children are swapped, so a portrait screen can show landscape
 * hints; touches are mapped back into the children's coordinates.
 */
public class RotateLayout extends FrameLayout {

    /**
     * Only setAngle writes this after the initial 0, so it is always 0, 90, 180 or 270, which the
     * switch statements below rely on.
     */
    private int angle;

    public RotateLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Any angle is normalised to 0, 90, 180 or 270, e.g. -90 becomes 270.
     */
    public void setAngle(int angle) {
        // Brings any int, negatives included, into 0..359: -450 % 360 is -90, and adding 360 gives
        // 270.
        int normalized = ((angle % 360) + 360) % 360;
        // Rounds to the nearest quarter turn: 44 gives 89/90*90 = 0 and 45 gives 90, while 330
        // gives 375/90*90 = 360, which the final % 360 folds back to 0.
        normalized = (normalized + 45) / 90 * 90 % 360;
        if (this.angle != normalized) {
            this.angle = normalized;
            // The measured size depends on the angle, so a new layout pass is needed, not only a
            // redraw.
            requestLayout();
            invalidate();
        }
    }

    public int getAngle() {
        return angle;
    }

    private boolean isSideways() {
        return angle == 90 || angle == 270;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSideways()) {
            // FrameLayout measures the children against the swapped specs, so they size themselves
            // for the turned space; for example, specs of 1080x1920 measure them at 1920x1080. The
            // result is then swapped back so this view takes its unturned space in the parent.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childWidth = isSideways() ? height : width;
        int childHeight = isSideways() ? width : height;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every visible child fills the whole turned space from the origin, so child
                // gravity and margins play no part.
                child.layout(0, 0, childWidth, childHeight);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        switch (angle) {
            case 90:
                // A 90-degree turn maps child point (cx, cy) to (-cy, cx), and shifting by this
                // view's width brings it back into 0..width. The other cases shift in the same way
                // for their own turn.
                canvas.translate(getWidth(), 0);
                break;
            case 180:
                canvas.translate(getWidth(), getHeight());
                break;
            case 270:
                canvas.translate(0, getHeight());
                break;
            default:
                break;
        }
        // Canvas applies this rotate to drawn points before the translate above, so the children
        // draw in their own unturned coordinates.
        canvas.rotate(angle);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (angle == 0) {
            return super.dispatchTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        float childX;
        float childY;
        switch (angle) {
            case 90:
                // This is the inverse of the draw mapping: on a 1080-wide view at 90 degrees, a
                // touch at (1000, 300) reaches the children at (300, 80).
                childX = y;
                childY = getWidth() - x;
                break;
            case 180:
                childX = getWidth() - x;
                childY = getHeight() - y;
                break;
            default:
                // Only 270 reaches here; it inverts the 270 draw mapping (cy, height - cx).
                childX = getHeight() - y;
                childY = x;
                break;
        }
        // The event is copied so the caller's event keeps its coordinates, and the copy is
        // recycled once the children have handled it.
        MotionEvent mapped = MotionEvent.obtain(event);
        mapped.setLocation(childX, childY);
        boolean handled = super.dispatchTouchEvent(mapped);
        mapped.recycle();
        return handled;
    }
}
