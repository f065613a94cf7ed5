/*
 * Draws the ImageView's drawable clipped to a parallelogram given by three corners, (x1,y1),
 * (x2,y2) and (x3,y3), with the fourth corner derived from them. On each onDraw the drawable is
 * painted into a cache bitmap. createMask then builds a fresh bitmap with the parallelogram filled
 * in opaque black, and a DST_IN blend keeps only the drawable pixels under that shape. The cache
 * is then drawn to the screen inside a saved layer. The corner setters are the properties that
 * getAnimatorFromLeftToRight targets by name, so animating them changes the shape used on the next
 * draw.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.lang.ref.WeakReference;

import unnamed.Logger;

public class TakePicUserGuideView extends ImageView {
    private static final String TAG = TakePicUserGuideView.class.getSimpleName();

    private Context context;
    /**
     * Corner fields. Until they are changed, the shape is the 100 by 100 square from (0,0) through
     * (100,0) and (0,100).
     */
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 100;
    private float y2 = 0;
    private float x3 = 0;
    private float y3 = 100;
    private Path clipPath;
    private Paint maskPaint, bitmapPaint;
    /**
     * maskBitmap is replaced by a new allocation on every createMask call. cacheBitmap is
     * allocated once, at the view's size on its first draw, and is cleared and reused afterwards.
     */
    private Bitmap maskBitmap, cacheBitmap;
    private WeakReference<Bitmap> bitmapRef;
    private Canvas maskCanvas, cacheCanvas;

    public TakePicUserGuideView(Context context) {
        super(context);
        init(context);
    }

    public TakePicUserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TakePicUserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * DST_IN keeps destination pixels only where the source has alpha, so the drawable survives
     * only under the mask's black shape.
     */
    private static final Xfermode xferModeDstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Fills the parallelogram into a new w by h ARGB bitmap and leaves the rest transparent. The
     * paint, path and canvas are created once and reused, and the path is reset so the outlines of
     * earlier frames do not add up.
     */
    private Bitmap createMask(int w, int h) {
        if (maskPaint == null) {
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setColor(Color.BLACK);
        }
        if (clipPath == null) {
            clipPath = new Path();
        } else {
            clipPath.reset();
        }

        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (maskCanvas == null) {
            maskCanvas = new Canvas();
        }

        maskCanvas.setBitmap(maskBitmap);

        clipPath.moveTo(x1, y1);
        clipPath.lineTo(x2, y2);
        // The fourth corner is P2 + P3 - P1, which makes opposite sides parallel. With the
        // defaults (0,0), (100,0) and (0,100) it is (100 - 0 + 0, 0 - 0 + 100) = (100,100).
        clipPath.lineTo(x2 - x1 + x3, y2 - y1 + y3);
        clipPath.lineTo(x3, y3);
        clipPath.close();

        maskCanvas.drawPath(clipPath, maskPaint);

        return maskBitmap;
    }

    private void init(Context context) {
        this.context = context;
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private Bitmap createOvalBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF oval = new RectF(0, 0, w, h);
        canvas.drawOval(oval, paint);
        return bitmap;
    }

    /**
     * Builds the mask at the view's current width and height, the same area onDraw covers.
     */
    private Bitmap getBitmap() {
        return createMask(getWidth(), getHeight());
    }

    /**
     * Only x2 moves, from 0 to the width. The other corners are pinned at (0,0) and (0,height), so
     * the visible area is a rectangle growing rightward from the left edge. For a 300 by 200 view
     * at half progress, x2 is 150 and the fourth corner is (150 - 0 + 0, 0 - 0 + 200) = (150,200).
     * Width and height are read when this method is called, so before layout both are 0 and
     * nothing animates.
     */
    public ObjectAnimator getAnimatorFromLeftToRight() {
        // Each name must match a setX1-style setter here, because the animator finds setters by
        // property name. Equal start and end values hold a corner still.
        PropertyValuesHolder x1Values = PropertyValuesHolder.ofFloat("x1", new float[]{0, 0});
        PropertyValuesHolder y1Values = PropertyValuesHolder.ofFloat("y1", new float[]{0, 0});
        PropertyValuesHolder x2Values = PropertyValuesHolder.ofFloat("x2", new float[]{0, getWidth()});
        PropertyValuesHolder y2Values = PropertyValuesHolder.ofFloat("y2", new float[]{0, 0});
        PropertyValuesHolder x3Values = PropertyValuesHolder.ofFloat("x3", new float[]{0, 0});
        PropertyValuesHolder y3Values = PropertyValuesHolder.ofFloat("y3", new float[]{getHeight(), getHeight()});
        Logger.debug("testGuide", "in getAnimatorFromLeftToRight, width:" + getWidth() + ", height:" + getHeight());
        return ObjectAnimator.ofPropertyValuesHolder(this,
                new PropertyValuesHolder[]{x1Values, x2Values, x3Values, y1Values, y2Values, y3Values});
    }

    @Override
    public float getX() {
        return super.getX();
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public float getX3() {
        return x3;
    }

    @Override
    public float getY() {
        return super.getY();
    }

    public float getY1() {
        return y1;
    }

    public float getY2() {
        return y2;
    }

    public float getY3() {
        return y3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the normal ImageView drawing is used instead.
        if (!isInEditMode()) {
            // Everything drawn until restoreToCount goes into an offscreen layer the size of the
            // view, which is then composited onto canvas.
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            if (cacheCanvas != null && cacheBitmap != null) {
                // CLEAR empties the cache; a transparent fill with the default SRC_OVER would
                // leave the last frame's pixels.
                cacheCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
            } else {
                cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            }

            Bitmap bitmap = getBitmap();

            Drawable drawable = getDrawable();
            if (drawable != null) {
                // The drawable is stretched over the whole view here, ignoring the ImageView's
                // scale type and image matrix.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(cacheCanvas);

                // The reset clears paint state from the previous frame before the DST_IN pass.
                // Filtering is off because the mask is drawn unscaled at (0,0).
                bitmapPaint.reset();
                bitmapPaint.setFilterBitmap(false);
                bitmapPaint.setXfermode(xferModeDstIn);
                cacheCanvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
                // Switching back to normal source-over means the masked cache is drawn over the
                // screen rather than masking it.
                bitmapPaint.setXfermode(null);
                canvas.drawBitmap(cacheBitmap, 0.0f, 0.0f, bitmapPaint);
            }
            canvas.restoreToCount(sc);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * The setters only assign. The new corners take effect on the next onDraw.
     */
    public void setX1(float x) {
        this.x1 = x;
    }

    public void setX2(float x) {
        this.x2 = x;
    }

    public void setX3(float x) {
        this.x3 = x;
    }

    public void setY1(float y) {
        this.y1 = y;
    }

    public void setY2(float y) {
        this.y2 = y;
    }

    public void setY3(float y) {
        this.y3 = y;
    }

}
