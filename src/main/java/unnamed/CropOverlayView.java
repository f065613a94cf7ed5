/*
 * Keeps a list of CropCover windows over a picture frame (bitmapRect), draws them, and turns
 * touches into window changes. ACTION_DOWN calls grab, which asks HandleHelper for a handle and an
 * offset and stores them in pressedCover, pressedHandle and touchOffset. ACTION_MOVE hands the
 * offset position to that Handle, and ACTION_UP or ACTION_CANCEL clears the drag state. bitmapRect
 * must be set before anything is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Crop windows drawn over a picture, one or several, each with its own border colour. The picture
 * outside every window is shaded. A touch grabs a corner, an edge or the inside of a window
 * (HandleHelper decides which); dragging moves it within the picture frame. Each change goes to
 * the CropCallback, and the end of a drag to the window's CropListener.
 */
public class CropOverlayView extends View {

    /**
     * Below this width or height (in px) a window prefers its edges over its inside when touched.
     */
    private static final float GUIDELINES_LIMIT_PX = 100;
    /**
     * Smallest crop side in dp. init converts it once to pixels as minCropSize, which every drag
     * passes to Handle.updateCropWindow.
     */
    private static final float MIN_CROP_DP = 40;

    /**
     * Order for drawing and for ties in hit-testing. getCovers returns this list itself, so a
     * caller that changes it must call invalidate.
     */
    private final ArrayList<CropCover> covers = new ArrayList<>();
    /**
     * Picture frame in view pixels. setBitmapRect copies into it, and an empty rect makes onDraw
     * draw nothing.
     */
    private final Rect bitmapRect = new Rect();
    private Paint shadePaint;
    private Paint handlePaint;
    private Paint gridPaint;
    private float touchRadius;
    private float minCropSize;
    private CropCallback callback;

    /**
     * Drag state set by grab and cleared on ACTION_UP or ACTION_CANCEL. touchOffset is added to
     * every move position before that position reaches the handle.
     */
    private CropCover pressedCover;
    private Handle pressedHandle;
    private Pair<Float, Float> touchOffset;

    public CropOverlayView(Context context) {
        super(context);
        init(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        shadePaint = PaintFactory.createShadePaint(context);
        handlePaint = PaintFactory.createHandlePaint(context);
        gridPaint = PaintFactory.createGridPaint();
        touchRadius = HandleHelper.getTouchRadius(context);
        // applyDimension scales by display density, so 40 dp becomes 120 px on a density-3 screen.
        minCropSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_CROP_DP,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Whether a window is large enough for its guidelines; small windows are then easier to
     * resize than to move.
     */
    public static boolean showGuidelines(CropCover cover) {
        EdgeSet edges = cover.getEdges();
        // abs keeps the test valid if edges cross. For example, a 150 by 90 px window fails
        // because its height is below 100.
        return Math.abs(edges.getWidth()) >= GUIDELINES_LIMIT_PX
                && Math.abs(edges.getHeight()) >= GUIDELINES_LIMIT_PX;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    public void setBitmapRect(Rect rect) {
        bitmapRect.set(rect);
        invalidate();
    }

    public Rect getBitmapRect() {
        // Returns the field itself, so a caller that changes it moves the frame without triggering
        // a redraw.
        return bitmapRect;
    }

    public float getTouchRadius() {
        return touchRadius;
    }

    public void addCover(CropCover cover) {
        covers.add(cover);
        invalidate();
    }

    public void removeCover(int cropId) {
        CropCover cover = findCover(cropId);
        if (cover != null) {
            // Only the first window with that id is removed. An unknown id changes nothing and
            // does not redraw.
            covers.remove(cover);
            invalidate();
        }
    }

    public void clearCovers() {
        covers.clear();
        // The drag state is dropped too, so a following ACTION_MOVE finds no handle and returns
        // false.
        pressedCover = null;
        pressedHandle = null;
        invalidate();
    }

    public CropCover findCover(int cropId) {
        for (CropCover cover : covers) {
            if (cover.getCropId() == cropId) {
                return cover;
            }
        }
        return null;
    }

    public ArrayList<CropCover> getCovers() {
        return covers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a frame nothing is drawn, not even the window borders.
        if (bitmapRect.isEmpty()) {
            return;
        }
        Path shade = new Path();
        // With EVEN_ODD, each window rectangle cancels the part of the frame it covers, so only
        // the picture outside the windows is shaded. An area inside two overlapping windows is
        // covered three times and is shaded again.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, bitmapRect.bottom, Path.Direction.CW);
        for (CropCover cover : covers) {
            EdgeSet edges = cover.getEdges();
            shade.addRect(edges.left.getValue(), edges.top.getValue(), edges.right.getValue(),
                    edges.bottom.getValue(), Path.Direction.CW);
        }
        canvas.drawPath(shade, shadePaint);

        for (CropCover cover : covers) {
            EdgeSet edges = cover.getEdges();
            float left = edges.left.getValue();
            float top = edges.top.getValue();
            float right = edges.right.getValue();
            float bottom = edges.bottom.getValue();
            // The thirds grid is drawn only for the active window, and only when both of its sides
            // reach GUIDELINES_LIMIT_PX.
            if (cover.isActive() && showGuidelines(cover)) {
                float thirdWidth = (right - left) / 3;
                float thirdHeight = (bottom - top) / 3;
                canvas.drawLine(left + thirdWidth, top, left + thirdWidth, bottom, gridPaint);
                canvas.drawLine(right - thirdWidth, top, right - thirdWidth, bottom, gridPaint);
                canvas.drawLine(left, top + thirdHeight, right, top + thirdHeight, gridPaint);
                canvas.drawLine(left, bottom - thirdHeight, right, bottom - thirdHeight, gridPaint);
            }
            // The border is drawn after the grid with the window's own paint, so it lies over the
            // ends of the grid lines.
            canvas.drawRect(left, top, right, bottom, cover.getPaint());
            drawCorners(canvas, left, top, right, bottom);
        }
    }

    private void drawCorners(Canvas canvas, float left, float top, float right, float bottom) {
        // Each corner mark is half the touch radius long, drawn inward from the corner along both
        // edges.
        float length = touchRadius / 2;
        canvas.drawLine(left, top, left + length, top, handlePaint);
        canvas.drawLine(left, top, left, top + length, handlePaint);
        canvas.drawLine(right, top, right - length, top, handlePaint);
        canvas.drawLine(right, top, right, top + length, handlePaint);
        canvas.drawLine(left, bottom, left + length, bottom, handlePaint);
        canvas.drawLine(left, bottom, left, bottom - length, handlePaint);
        canvas.drawLine(right, bottom, right - length, bottom, handlePaint);
        canvas.drawLine(right, bottom, right, bottom - length, handlePaint);
    }

    /**
     * The active window is tried first, so overlapping windows do not steal its grips.
     */
    private boolean grab(float x, float y) {
        // Active windows go to the front and the rest keep list order. If several windows are
        // active, the last active one in the list ends up first.
        ArrayList<CropCover> order = new ArrayList<>();
        for (CropCover cover : covers) {
            if (cover.isActive()) {
                order.add(0, cover);
            } else {
                order.add(cover);
            }
        }
        for (CropCover cover : order) {
            EdgeSet edges = cover.getEdges();
            float left = edges.left.getValue();
            float top = edges.top.getValue();
            float right = edges.right.getValue();
            float bottom = edges.bottom.getValue();
            // The first window in this order for which HandleHelper reports a handle wins, even if
            // a later window is also under the finger.
            Handle handle = HandleHelper.findHandle(x, y, left, top, right, bottom, touchRadius, cover);
            if (handle != null) {
                pressedCover = cover;
                pressedHandle = handle;
                touchOffset = HandleHelper.calculateHandleOffset(handle, x, y, left, top, right, bottom);
                // A grab leaves exactly this window active and all the others inactive.
                for (CropCover other : covers) {
                    other.setActive(other == cover);
                }
                invalidate();
                return true;
            }
        }
        // Returning false lets ACTION_DOWN go unconsumed, so the touch passes on to other views.
        return false;
    }

    private void reportChange(CropCover cover) {
        if (callback != null) {
            EdgeSet edges = cover.getEdges();
            // Edges are reported in view coordinates together with the frame; any mapping to
            // bitmap pixels is left to the callback.
            callback.onCropChanged(cover.getCropId(), bitmapRect, edges.left.getValue(), edges.top.getValue(),
                    edges.right.getValue(), edges.bottom.getValue());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches, so no drag can start.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (grab(event.getX(), event.getY())) {
                    // Once a window is grabbed, parents may no longer intercept the rest of the
                    // gesture, so a scrolling container cannot take it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    // Each move sends the finger position plus the offset to the handle, with the
                    // frame and minCropSize as its limits.
                    pressedHandle.updateCropWindow(event.getX() + touchOffset.first, event.getY() + touchOffset.second,
                            bitmapRect, minCropSize);
                    // The callback hears every move event, not only the end of the drag.
                    reportChange(pressedCover);
                    invalidate();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The cover is told only when a grab happened; up and cancel are handled the same
                // way.
                if (pressedCover != null) {
                    pressedCover.notifyListener();
                }
                pressedCover = null;
                pressedHandle = null;
                touchOffset = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Returns true even when no drag was active.
                return true;
            default:
                return false;
        }
    }
}
