/*
 * ImageView that keeps its image's aspect ratio when only one dimension is fixed by the parent. On
 * each measure it gets a Bitmap from the current drawable and stores width over height as ratio.
 * When only the width spec is EXACTLY, it derives an exact height from it, and when only the
 * height spec is, an exact width. setRatio and getRatio expose the value, but a measure that finds
 * a bitmap overwrites it.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedImageView extends ImageView {
    /**
     * image view 缩放的模式
     */
    private ScaleType scaleType = ScaleType.FIT_XY;
    /**
     * 需要被缩放图片的宽高比
     */
    private float ratio = 1;
    /**
     * 被缩放的Bitmap的缓存
     */
    private Bitmap mBitmap;

    public FixedImageView(Context context) {
        super(context);
    }

    public FixedImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FixedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Drawable转换成Bitmap
     * @param drawable 被转换的Drawable
     * @return Bitmap
     */
    Bitmap toBitmap(Drawable drawable) {
        // Only BitmapDrawable and NinePatchDrawable are converted. Null or any other drawable
        // gives null, and onMeasure then leaves the specs as they are.
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // Uses the drawable's own bitmap; nothing new is drawn.
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            } else if (drawable instanceof NinePatchDrawable) {
                // A nine-patch is drawn into a new bitmap at its intrinsic size. It keeps alpha
                // (ARGB_8888) unless the drawable reports itself as opaque, which uses RGB_565.
                bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ?
                                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
                );
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    /**
     * 为外界提供期封装的Bitmap宽高比例
     * @return float
     */
    public float getRatio() {
        return ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mBitmap = toBitmap(getDrawable());
        if (mBitmap != null) {
            // For example, a 400x200 bitmap gives ratio 2.0.
            ratio = (float)(mBitmap.getWidth() * 1.0 / mBitmap.getHeight());
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            // Padding is subtracted so the ratio applies to the content area.
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            // Width fixed, height free: height = width / ratio, rounded. For example, content
            // width 300 with ratio 2.0 gives an exact height of 150. The ratio != 0 check guards
            // the division.
            if (modeWidth == MeasureSpec.EXACTLY &&
                    modeHeight != MeasureSpec.EXACTLY &&
                    ratio != 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int)(sizeWidth / ratio + 0.5f), MeasureSpec.EXACTLY
                );
            } else if (modeWidth != MeasureSpec.EXACTLY &&
                    modeHeight == MeasureSpec.EXACTLY &&
                    ratio != 0) {
                // Height fixed, width free: width = height * ratio, rounded. For example, 150 with
                // ratio 1.5 gives an exact width of 225.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        (int)(sizeHeight * ratio + 0.5f), MeasureSpec.EXACTLY
                );
            }
        }
        // When both or neither spec is EXACTLY, or no bitmap was found, the original specs pass
        // through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * Measuring changes ratio only when a bitmap is found. In that case it replaces any value set
     * here, so a set value lasts only while no bitmap is available.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
