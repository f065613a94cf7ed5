/*
 * Shows an avatar in a CircleImageView with a status badge image over it, both inflated from
 * v_view into this FrameLayout. The attribute constructors read a default avatar resource before
 * init runs, because init applies it to the avatar. onMeasure sizes the view from the avatar's
 * bitmap pixel size plus its margins, and narrows only AT_MOST specs before FrameLayout measures
 * the children. Every touch is intercepted here, so the children never receive touch events. setV
 * shows or hides the badge.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.Logger;
import unnamed.R;

public class VView extends FrameLayout {
    private CircleImageView ibIcon;
    private ImageView statusImage;

    private Context context;
    /**
     * Stays zero when the one-argument constructor is used. In that case init sets no image and
     * the layout's own image remains.
     */
    private int defaultImageRes;

    public VView(Context context) {
        super(context);
        init(context);
    }

    public VView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VView);
        // Index 0 is the first attribute of the VView styleable. Without it, the avatar_default_00
        // drawable is used.
        defaultImageRes = a.getResourceId(0, R.drawable.avatar_default_00);
        a.recycle();
        init(context);
    }

    public VView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VView);
        defaultImageRes = a.getResourceId(0, R.drawable.avatar_default_00);
        a.recycle();
        init(context);
    }

    /**
     * Utility to reconcile a desired size with constraints imposed by a MeasureSpec.
     * Will take the desired size, unless a different size is imposed by the constraints.
     * The returned value is a compound integer, with the resolved size in the MEASURED_SIZE_MASK bits and optionally the bit MEASURED_STATE_TOO_SMALL set if the resulting size is smaller than the size the view wants to be.
     *
     * @param size        How big the view wants to be
     * @param measureSpec Constraints imposed by the parent
     * @return Size information bit mask as defined by MEASURED_SIZE_MASK
     * and MEASURED_STATE_TOO_SMALL.
     */
    private int resolveSizeWithState(int size, int measureSpec, int childMeasuredState) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                if (specSize < size) {
                    result = specSize | View.MEASURED_STATE_TOO_SMALL;
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result | (childMeasuredState & View.MEASURED_STATE_MASK);
    }

    /**
     * Turns a MeasureSpec mode into a readable name for the logs in onMeasure. Any other value
     * gives UNKNOWN.
     */
    private String measureModeName(int mode) {
        String modeName;
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                modeName = "AT_MOST";
                break;
            case View.MeasureSpec.UNSPECIFIED:
                modeName = "UNSPECIFIED";
                break;
            case View.MeasureSpec.EXACTLY:
                modeName = "EXACTLY";
                break;
            default:
                modeName = "UNKNOWN";
                break;
        }
        return modeName;
    }

    /**
     * Must run after defaultImageRes is read, as the two attribute constructors ensure, because
     * the default avatar is applied here.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.v_view, this);
        ibIcon = (CircleImageView) v.findViewById(R.id.icon);
        statusImage = (ImageView) v.findViewById(R.id.status_image);
        if (defaultImageRes != 0) {
            ibIcon.setImageResource(defaultImageRes);
        }
    }

    /**
     * True when the inflated layout has no view with id icon, since findViewById then returns
     * null. The other methods here assume the icon is present.
     */
    public boolean isIbIconMissing() {
        return ibIcon == null;
    }

    public CircleImageView getIbIcon() {
        return ibIcon;
    }

    /**
     * Returns the same view as getIbIcon.
     */
    public CircleImageView getImageButton() {
        return ibIcon;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        Logger.error("VView", measureModeName(heightMode) + ": " + heightSize + "; " + measureModeName(widthMode) + ": " + widthSize);

        // During the first measure pass the icon has not been laid out yet, so these sizes are 0.
        Logger.error("VView", "ibIcon:" + ibIcon.getHeight() + ", " + ibIcon.getWidth());
        Logger.error("VView", "padding:" + getPaddingLeft() + ", " + getPaddingTop() + ", " + getPaddingRight() + "," + getPaddingBottom() + ";");
        // The cast requires the icon's parent in v_view to be a RelativeLayout. Any other parent
        // throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ibIcon.getLayoutParams();
        Logger.error("VView", "ibIcon: " + params.leftMargin + ", " + params.topMargin + ", " + params.rightMargin + ", " + params.bottomMargin + ";");

        int widthContentTotal = 0;
        int heightContentTotal = 0;

        Drawable drawable = ibIcon.getDrawable();
        if (drawable != null) {
            // Only BitmapDrawable content is supported here. Any other drawable type set on the
            // icon throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) ibIcon.getDrawable()).getBitmap();
            if (bitmap != null) {
                // These are the bitmap's own pixel dimensions, not its size as drawn in the view.
                widthContentTotal = bitmap.getWidth();
                heightContentTotal = bitmap.getHeight();
                Logger.error("VView", "height:" + heightContentTotal + ";width:" + widthContentTotal);
            }
        }

        // Example: a 120 by 120 bitmap with 8 pixel margins on every side gives 136 by 136. Under
        // AT_MOST 100 the spec becomes AT_MOST 100, and under AT_MOST 500 it becomes AT_MOST 136.
        // With no bitmap, only the margins count.
        widthContentTotal += (params.rightMargin + params.leftMargin);
        heightContentTotal += (params.topMargin + params.bottomMargin);
        int finalWidth = widthContentTotal;
        int finalHeight = heightContentTotal;
        // Only an AT_MOST limit is replaced, and its new value never exceeds the parent's
        // limit. EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (widthMode == View.MeasureSpec.AT_MOST) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(finalWidth, widthSize), View.MeasureSpec.AT_MOST);
        }
        if (heightMode == View.MeasureSpec.AT_MOST) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(finalHeight, heightSize), View.MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageBitmap(Bitmap bitmap) {
        ibIcon.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        ibIcon.setImageResource(resId);
    }

    /**
     * RENZHENG shows the badge. DEFAULT uses INVISIBLE, so the badge still takes up its space. A
     * null state throws NullPointerException at the switch.
     */
    public void setV(V state) {
        switch (state) {
            case RENZHENG:
                statusImage.setVisibility(View.VISIBLE);
                break;
            case DEFAULT:
            default:
                statusImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public enum V {
        DEFAULT, RENZHENG
    }
}
