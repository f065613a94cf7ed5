/*
 * Draws a dimmed mask around the camera framing rectangle, an animated scan line inside it and an
 * outline with either animator-drawn or corner-bitmap decoration, and lets the user resize that
 * rectangle by touch. The rectangle itself lives in the CameraManager: onDraw and the drag methods
 * read it with getFramingRect, and updateDrag writes the resized one back with setFramingRect, so
 * setCameraManager must be called before the first draw or touch. Touches run startDrag on down,
 * updateDrag on each move and endDrag on up or cancel, with dragPosition carrying the grabbed
 * handle between them. The integer mode, set by activate, deactivate and setEditable, picks which
 * decoration onDraw paints.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.FrameAnimator;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation.
 */
public final class ViewfinderView extends View {

    /**
     * Delay in milliseconds before the frame region is redrawn again, which is what keeps the scan
     * line moving.
     */
    private static final long animationDelay = 10L;
    private static final int opaqueAlpha = 255;
    private static final int cornerOffset = 3;//交叉线偏移量
    private static final int cornerSize = 20;//交叉线绘制大小
    private static final int strokeWidth = 6;//线条宽度
    private static final int scanStep = 5;//扫描线每桢移动距离
    private static final int scanMargin = 5;//扫描线左右边距
    private static final int handleSize = 16;
    private static final int handleOffset = 30;
    /**
     * Height in pixels of the drawn scan line; it also decides when the line wraps back to the top
     * of the frame.
     */
    private static final int scanLineHeight = 18;
    private static float density;
    /**
     * Handle grabbed by the current drag; OUT means no drag is active. Being static, it is shared
     * by every instance of this view.
     */
    private static pos dragPosition = pos.OUT;
    /**
     * Mask drawn outside the frame; the darker maskColorDim is used instead while resultBitmap is
     * set.
     */
    private final int maskColor = 0x60000000;
    private final int maskColorDim = 0xb0000000;
    private final int borderColor = 0xc0ffff00;
    private int padding;
    private CameraManager cameraManager;
    private Paint paint;
    private Bitmap resultBitmap;
    /**
     * Decoration selector read by onDraw: 1 strokes the outline and lets frameAnimator draw at the
     * frame, 0 strokes the outline and draws the four corner bitmaps, -1 draws neither. Starts at
     * 0.
     */
    private int mode;
    private boolean editable = true;
    /**
     * Current top of the scan line in view coordinates, advanced on every draw; seeded from the
     * frame on the first draw.
     */
    private int scanTop;//扫描线顶部
    private int scanBottom;//底部
    private FrameAnimator frameAnimator;
    /**
     * Finger position of the previous accepted move, used to compute the per-event deltas in
     * updateDrag.
     */
    private Pair<Float, Float> lastTouch;
    /**
     * Half-size of the touch target around corners and edges; getTouchPosition recomputes it and
     * it keeps its last value when both frame sides are 24px or less.
     */
    private int cornerLength = 24;//交叉线两边长度
    /**
     * Set by the first draw that finds a framing rectangle, so scanTop and scanBottom are seeded
     * only once.
     */
    boolean initialized;
    private Path path;
    /**
     * Size limits for the framing rectangle during a drag, converted from dp once when the class
     * loads.
     */
    private static final int minWidth = ObtezoUtils.dpToPx(45);
    private static final int minHeight = ObtezoUtils.dpToPx(28);
    private static final int maxWidth = ObtezoUtils.dpToPx(300);
    private static final int maxHeight = ObtezoUtils.dpToPx(131);

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialize these once for performance rather than calling them every time in onDraw().
        density = context.getResources().getDisplayMetrics().density;
        padding = (int) (15 * density);
        paint = new Paint();
        paint.setStrokeWidth(1);
        path = new Path();
        getResources();

        // The animator gets this view and is started at construction, before any camera manager is
        // attached.
        frameAnimator = new FrameAnimator(context, this);

        frameAnimator.start();

    }

    /**
     * Region of the framing rectangle a touch lands on, as classified by getTouchPosition.
     */
    public enum pos {
        OUT,
        TOP_LEFT, TOP_RIGHT,
        BOTTOM_LEFT, BOTTOM_RIGHT,
        CENTER, TOP, BOTTOM, LEFT, RIGHT

    }

    /**
     * True when the point lies in a square of half-size offset centered on the corner; both bounds
     * are inclusive.
     */
    private static boolean isCornerHit(float x, float y, float cornerX, float cornerY, float offset) {
        return Math.abs(x - cornerX) <= offset && Math.abs(y - cornerY) <= offset;
    }

    /**
     * x must lie strictly between the edge's ends and y within offset of the edge line, inclusive.
     */
    private static boolean isOnHorizontalEdge(float x, float y, float leftX, float rightX, float edgeY, float offset) {
        return x > leftX && x < rightX && Math.abs(y - edgeY) <= offset;
    }

    private static boolean isOnVerticalEdge(float x, float y, float edgeX, float topY, float bottomY, float offset) {
        return Math.abs(x - edgeX) <= offset && y > topY && y < bottomY;
    }

    private static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    //判断是否为有效位置，有效返回0，负无效，正超过上限
    private int checkRangeX(float rectLeft, float rectRight, int min, int max) {
        if (rectRight - rectLeft >= min && rectLeft >= 0 && rectRight <= max && rectRight - rectLeft <= maxWidth) {
            return 0;
        } else if (rectRight - rectLeft < min) {
            return -1;
        } else {
            return 1;
        }

    }

    /**
     * Same test for the vertical span, against min, maxHeight and the given height limit.
     */
    private int checkRangeY(float rectTop, float rectBottom, int min, int max) {
        if (rectBottom - rectTop >= min && rectTop >= 0 && rectBottom <= max && rectBottom - rectTop <= maxHeight) {
            return 0;
        } else if (rectBottom - rectTop < min) {
            return -1;
        } else {
            return 1;
        }

    }

    /**
     * Sets cornerLength to a quarter of the shorter side when that side exceeds 24, then tests
     * corners first, then the four edges, then the interior, so a point near a corner wins over an
     * edge. Example: a 200x100 frame gives cornerLength 25, and a touch 10px right of and 20px
     * above the top-left corner returns TOP_LEFT.
     */
    private pos getTouchPosition(float x, float y) {
        Rect frame = cameraManager.getFramingRect();
        float rectleft = frame.left;
        float rectTop = frame.top;
        float rectRight = frame.right;
        float rectBottom = frame.bottom;
        int width = (int) (rectRight - rectleft);
        int height = (int) (rectBottom - rectTop);
        if (width <= height && width > 24) {
            cornerLength = width >> 2;
        } else if (height <= width && height > 24) {
            cornerLength = height >> 2;
        }
        pos position = pos.OUT;
        if (isCornerHit(x, y, rectleft, rectTop, cornerLength)) {
            position = pos.TOP_LEFT;
        } else if (isCornerHit(x, y, rectRight, rectTop, cornerLength)) {
            position = pos.TOP_RIGHT;
        } else if (isCornerHit(x, y, rectleft, rectBottom, cornerLength)) {
            position = pos.BOTTOM_LEFT;
        } else if (isCornerHit(x, y, rectRight, rectBottom, cornerLength)) {
            position = pos.BOTTOM_RIGHT;
        } else if (isOnHorizontalEdge(x, y, rectleft, rectRight, rectTop, cornerLength)) {
            position = pos.TOP;
        } else if (isOnHorizontalEdge(x, y, rectleft, rectRight, rectBottom, cornerLength)) {
            position = pos.BOTTOM;
        } else if (isOnVerticalEdge(x, y, rectleft, rectTop, rectBottom, cornerLength)) {
            position = pos.LEFT;
        } else if (isOnVerticalEdge(x, y, rectRight, rectTop, rectBottom, cornerLength)) {
            position = pos.RIGHT;
        } else if (isInside(x, y, rectleft, rectTop, rectRight, rectBottom)) {
            position = pos.CENTER;
        }
        return position;
    }

    private void startDrag(float x, float y) {
        float rectleft;
        float rectTop;
        float rectRight;
        float rectBottom;
        Rect frame = cameraManager.getFramingRect();
        rectleft = frame.left;
        rectTop = frame.top;
        rectRight = frame.right;
        rectBottom = frame.bottom;
        // Classify the touch; only a hit on the frame records the start point and triggers a
        // redraw.
        dragPosition = getTouchPosition(x, y);
        if (dragPosition != pos.OUT) {
            lastTouch = new Pair<>(x, y);
            resetBitmap();
        }
    }

    private void updateDrag(float x, float y) {
        // CENTER hits record a start point but never move or resize the frame.
        if (dragPosition == pos.OUT || dragPosition == pos.CENTER) {
            return;
        }
        Point p = cameraManager.getScreenSize();
        Rect frame = cameraManager.getFramingRect();
        float rectleft = frame.left * 1.0f;
        float rectTop = frame.top * 1.0f;
        float rectRight = frame.right * 1.0f;
        float rectBottom = frame.bottom * 1.0f;
        // Deltas are measured from the last accepted point, not from where the drag began.
        float dx = x - lastTouch.first;
        float dy = y - lastTouch.second;
        // The frame is resized symmetrically around its center
        switch (dragPosition) {
            // Each handle moves its own edges by the delta and the opposite edges by the negated
            // delta, so the size changes by twice the delta. Example: TOP_LEFT with dx 10 and dy 5
            // moves left +10, right -10, top +5 and bottom -5, shrinking the frame by 20 by 10
            // around the same center.
            case TOP_LEFT:
                rectBottom -= dy;
                rectRight -= dx;
                rectTop += dy;
                rectleft += dx;
                break;
            case TOP_RIGHT:
                rectBottom -= dy;
                rectRight += dx;
                rectTop += dy;
                rectleft -= dx;
                break;
            case BOTTOM_LEFT:
                rectTop -= dy;
                rectleft += dx;
                rectBottom += dy;
                rectRight -= dx;
                break;
            case BOTTOM_RIGHT:
                rectleft -= dx;
                rectTop -= dy;
                rectBottom += dy;
                rectRight += dx;
                break;
            case TOP:
                rectBottom -= dy;
                rectTop += dy;
                break;
            case BOTTOM:
                rectTop -= dy;
                rectBottom += dy;
                break;
            case LEFT:
                rectRight -= dx;
                rectleft += dx;
                break;
            case RIGHT:
                rectRight += dx;
                rectleft -= dx;
                break;
        }
        // An out-of-range width is rebuilt around its center at minWidth when too narrow and at
        // maxWidth otherwise, and x is rolled back so the next move still measures from the old
        // point.
        int xr = checkRangeX(rectleft, rectRight, minWidth, p.x);
        if (xr != 0) {
            float centerX = (rectleft + rectRight) / 2;
            x = lastTouch.first;
            if (xr == -1) {
                rectleft = centerX - minWidth / 2;
                rectRight = centerX + minWidth / 2;
            } else {
                rectleft = centerX - maxWidth / 2;
                rectRight = centerX + maxWidth / 2;
            }
        }
        // Same clamping for the height, checked against the screen height p.y.
        int yr = checkRangeY(rectTop, rectBottom, minHeight, p.y);
        if (yr != 0) {
            float centerY = (rectTop + rectBottom) / 2;
            y = lastTouch.second;
            if (yr == -1) {
                rectTop = centerY - minHeight / 2;
                rectBottom = centerY + minHeight / 2;
            } else {
                rectTop = centerY - maxHeight / 2;
                rectBottom = centerY + maxHeight / 2;
            }
        }

        lastTouch = new Pair<>(x, y);
        // Round back to integers and store the rectangle in the camera manager, where onDraw and
        // getTouchPosition read it.
        Rect newFrame = new Rect(Math.round(rectleft), Math.round(rectTop), Math.round(rectRight), Math.round(rectBottom));
        cameraManager.setFramingRect(newFrame);
        resetBitmap();
    }

    /**
     * Only a drag that hit the frame needs a redraw when it ends.
     */
    private void endDrag() {
        if (dragPosition != pos.OUT) {
            dragPosition = pos.OUT;
            resetBitmap();
        }
    }

    /**
     * Drops resultBitmap so onDraw returns to the lighter mask and the scan animation, and
     * schedules a redraw.
     */
    public void resetBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Selects mode 1; a later setEditable call replaces it with 0 or -1.
     */
    public void activate() {
        mode = 1;
    }

    public void deactivate() {
        mode = 0;
    }

    /**
     * Returns 0 when no camera manager or no framing rectangle is available.
     */
    public int getBottomEdgeCoordinate() {
        if (cameraManager != null) {
            Rect frame = cameraManager.getFramingRect();
            if (frame != null) {
                return frame.bottom;
            }
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until the camera manager has a framing rectangle; cameraManager itself
        // must already be set.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        if (!initialized) {
            initialized = true;
            scanTop = frame.top;
            scanBottom = frame.bottom;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Four rectangles cover everything outside the frame: above, left, right and below.
        // Starting the right and bottom ones at +1 leaves the frame's own edge pixels unmasked.
        paint.setColor(resultBitmap != null ? maskColorDim : maskColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            paint.setAlpha(opaqueAlpha);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {

            Rect rect = new Rect();
            rect.left = frame.left;
            rect.right = frame.right;
            // Keeps the line inside the frame if the frame's top moved down since the last draw.
            scanTop = Math.max(scanTop, frame.top);
            rect.top = scanTop;
            rect.bottom = rect.top + scanLineHeight;

            // The line bitmap is drawn only while the preview runs, but scanTop keeps advancing
            // either way.
            if (cameraManager.isPreviewing()) {
                //draw using bitmap pic
                canvas.drawBitmap(((BitmapDrawable) (getResources().getDrawable(R.drawable.line))).getBitmap(), null, rect, paint);
            }


            paint.setColor(0xffffffff);

            // Advance 5px per draw and wrap before the line reaches the bottom. Example: with
            // frame top 100 and bottom 200 the line is drawn at 100, 105, ... 180; then 185 + 18 =
            // 203 >= 200 resets it to 100.
            scanTop += scanStep;
            if (scanTop + scanLineHeight >= frame.bottom) {
                scanTop = frame.top;
            }


            // Modes 0 and 1 stroke the frame outline in white with the 1px stroke set in the
            // constructor.
            if (mode != -1) {
                //正常框
                paint.setStyle(Paint.Style.STROKE);
                path.reset();
                path.moveTo(frame.left, frame.top);
                path.lineTo(frame.right, frame.top);
                path.lineTo(frame.right, frame.bottom);
                path.lineTo(frame.left, frame.bottom);
                path.close();
                canvas.drawPath(path, paint);

            } else {
                paint.setColor(0xa0666666);
                path.reset();
                path.moveTo(frame.left, frame.top);
                path.lineTo(frame.right, frame.top);
                path.lineTo(frame.right, frame.bottom);
                path.lineTo(frame.left, frame.bottom);
                path.close();


                paint.setColor(Color.WHITE);
            }


            // Mode 1 hands the frame bounds to the animator to draw its decoration.
            if (mode == 1) {



                frameAnimator.drawFrame(frame.left, frame.top, frame.right, frame.bottom, canvas);

            } else if (mode == 0) {
                frameAnimator.drawFrame(-999999, -999999, -999999, -999999, canvas);
                // Mode 0 draws fixed corner bitmaps, each scaled into a 20px square shifted 3px
                // outward; the top-left one spans left-3 to left+17 and top-3 to top+17.
                Bitmap leftTop = ((BitmapDrawable) (getResources().getDrawable(R.drawable.corner_left_top))).getBitmap();
                Bitmap rightTop = ((BitmapDrawable) (getResources().getDrawable(R.drawable.corner_right_top))).getBitmap();
                Bitmap rightBottom = ((BitmapDrawable) (getResources().getDrawable(R.drawable.corner_right_bottom))).getBitmap();
                Bitmap leftBotom = ((BitmapDrawable) (getResources().getDrawable(R.drawable.corner_left_bottom))).getBitmap();

                rect.left = frame.left - cornerOffset;
                rect.right = frame.left + cornerSize - cornerOffset;
                rect.top = frame.top - cornerOffset;
                rect.bottom = frame.top + cornerSize - cornerOffset;
                canvas.drawBitmap(leftTop, null, rect, paint);

                rect.left = frame.right - cornerSize + cornerOffset;
                rect.right = frame.right + cornerOffset;
                rect.top = frame.top - cornerOffset;
                rect.bottom = frame.top + cornerSize - cornerOffset;
                canvas.drawBitmap(rightTop, null, rect, paint);

                rect.left = frame.right - cornerSize + cornerOffset;
                rect.right = frame.right + cornerOffset;
                rect.top = frame.bottom - cornerSize + cornerOffset;
                rect.bottom = frame.bottom + cornerOffset;
                canvas.drawBitmap(rightBottom, null, rect, paint);

                rect.left = frame.left - cornerOffset;
                rect.right = frame.left + cornerSize - cornerOffset;
                rect.top = frame.bottom - cornerSize + cornerOffset;
                rect.bottom = frame.bottom + cornerOffset;
                canvas.drawBitmap(leftBotom, null, rect, paint);
            } else if (mode == -1) {

            }


            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(animationDelay,
                    frame.left, frame.top,
                    frame.right, frame.bottom);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-editable view declines every touch so it can reach views below.
        if (!isEnabled() || !editable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Rect frame = cameraManager.getFramingRect();
                // Every press refocuses the camera on the frame's center, whether or not it hits a
                // handle.
                cameraManager.focusOnArea((frame.right + frame.left) / 2, (frame.top + frame.bottom) / 2);

                startDrag(event.getX(), event.getY());

                break;
            }
            case MotionEvent.ACTION_MOVE:

                updateDrag(event.getX(), event.getY());
                // Stops the parent from taking over the gesture mid-drag; released again on up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                endDrag();
                break;
            // Other actions are reported as unhandled.
            default:
                return false;
        }
        return true;
    }


    /**
     * Must be called before the view is drawn or touched, since onDraw and the touch handlers use
     * the manager without a null check.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Editing on selects mode 0 with corner bitmaps; editing off selects mode -1 and makes
     * onTouchEvent ignore touches.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            this.mode = 0;
        } else {
            this.mode = -1;
        }
    }
}
