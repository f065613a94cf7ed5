/*
 * Draws a rounded download button on top of a TextView, with its fill and label colors set by a
 * state code and a progress value. The constructor reads colors, radius and text size from XML
 * attributes and builds the paints. After that, each onDraw paints the background and then the
 * label. In the downloading state the background splits at progress/maxProgress between the
 * primary and secondary colors, and the label splits at the same x position between the cover and
 * text colors. Callers drive the button through setState, setProgress or setProgressText, and
 * setCurrentText. State, truncated progress and text are written to saved instance state and read
 * back on restore.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import unnamed.FloatCycleUpdateListener;
import unnamed.AlphaCycleUpdateListener;
import unnamed.AlphaCycleListener;
import unnamed.ProgressResetUpdateListener;
import unnamed.SavedStateCreator;
import unnamed.R;

public class AnimDownloadProgressButton extends TextView {
    /**
     * Initial state.
     */
    public static final int STATE_NORMAL = 0;
    /**
     * Downloading state.
     */
    public static final int STATE_DOWNLOADING = 1;
    /**
     * Download completed, ready for install.
     */
    public static final int STATE_INSTALL = 2;
    /**
     * Download completed, already installed.
     */
    public static final int STATE_INSTALLED = 3;
    /**
     * Download or resource fetching resumed.
     */
    public static final int STATE_RESUMED = 4;
    /**
     * Download paused.
     */
    public static final int STATE_PAUSED = 5;
    /**
     * Download failed.
     */
    public static final int STATE_FAILED = 6;

    private float textSize = 38f;
    private int primaryColor;
    private int secondaryColor;
    private int textColor;
    private int textCoverColor;
    /**
     * Starts at -1, but initPaints resets it to 0. In edit mode initPaints is skipped, so it stays
     * -1 there.
     */
    private float progress = -1;
    private int maxProgress;
    private int minProgress;
    /**
     * Holds one of the STATE_ constants. Any other value falls to the default branches of
     * drawBackground and drawText, so neither background nor text is drawn.
     */
    private int state;
    private CharSequence currentText;
    private float buttonRadius;
    private RectF buttonRect;

    private Paint backgroundPaint;
    private volatile Paint textPaint;

    private LinearGradient gradient;
    private LinearGradient gradientTwo;
    /**
     * Written by drawBackground in the downloading branch and read by drawText during the same
     * pass, so the background must be drawn before the text.
     */
    private float progressFraction;

    private AnimatorSet animatorSet;
    private ValueAnimator resetAnimator;
    /**
     * Set only by setProgressText, and only when its argument is inside the min/max range.
     */
    private float progressValue;
    private Paint tempPaint;
    private float animatedY;
    private float animatedX;
    private Paint auxPaint;
    private Context context;
    private String url;
    private long fileSize;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, attribute reading and paint creation are skipped. onDraw returns
        // early there too, so the null paints are never touched.
        if (isInEditMode()) return;

        this.context = context;

        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * These static accessors read or write private state from outside an instance. The setters
     * return the value they assigned.
     */
    public static float setAnimatedX(AnimDownloadProgressButton button, float animatedX) {
        button.animatedX = animatedX;
        return animatedX;
    }

    public static float setAnimatedY(AnimDownloadProgressButton button, float animatedY) {
        button.animatedY = animatedY;
        return animatedY;
    }

    public static float assignProgress(AnimDownloadProgressButton button, float progress) {
        button.progress = progress;
        return progress;
    }

    public static int textCoverColorOf(AnimDownloadProgressButton button) {
        return button.textCoverColor;
    }

    public static int firstAlphaOf(AnimDownloadProgressButton button, int time) {
        return button.firstAlpha(time);
    }

    public static int secondAlphaOf(AnimDownloadProgressButton button, int time) {
        return button.secondAlpha(time);
    }

    public static Paint tempPaintOf(AnimDownloadProgressButton button) {
        return button.tempPaint;
    }

    public static Paint auxPaintOf(AnimDownloadProgressButton button) {
        return button.auxPaint;
    }

    public static float progressValueOf(AnimDownloadProgressButton button) {
        return button.progressValue;
    }

    public static float progressOf(AnimDownloadProgressButton button) {
        return button.progress;
    }

    /*
     * Alpha within a 1243 ms cycle: fades in up to 83 ms, fades out between 1000 and 1083 ms.
     */
    private int firstAlpha(int time) {
        // Starts fully opaque. Every time not matched below, including negative times and times
        // past 1243, keeps 255.
        int alpha = 255;
        // Ramp up: the factor is 255/83, so time 40 gives (int) 122.89 = 122.
        if (time >= 0 && time <= 83) {
            alpha = (int) (3.072289156626506 * time);
        } else if (83 >= time || time > 1000) {
            if (1000 < time && time <= 1083) {
                // Ramp down to 0 at 1083. For example, time 1040 gives -3.0723 * -43 = 132.1,
                // which becomes 132.
                alpha = (int) (-3.072289156626506 * (time - 1083));
            } else if (1083 < time && time <= 1243) {
                alpha = 0;
            }
        }
        return alpha;
    }

    /*
     * Alpha within a 1243 ms cycle: hidden up to 160 ms, fades in until 243 ms, fades out after 1160 ms.
     */
    private int secondAlpha(int time) {
        int alpha = 255;
        if (time >= 0 && time <= 160) {
            alpha = 0;
        } else if (160 < time && time <= 243) {
            alpha = (int) (3.072289156626506 * (time - 160));
        } else if ((243 >= time || time > 1160) && 1160 < time && time <= 1243) {
            alpha = (int) (-3.072289156626506 * (time - 1243));
        }
        return alpha;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AnimDownloadProgressButton);
        primaryColor = attributes.getColor(1, Color.parseColor("#6699ff"));
        secondaryColor = attributes.getColor(2, Color.LTGRAY);
        // Measured height is still 0 while the constructor runs, so the default radius is 0.
        // drawBackground replaces a zero radius with half the height on the first draw.
        buttonRadius = attributes.getFloat(0, getMeasuredHeight() / 2);
        textColor = attributes.getColor(3, primaryColor);
        textCoverColor = attributes.getColor(4, Color.WHITE);
        textSize = attributes.getDimension(5, 38f);
        attributes.recycle();
    }

    private void initPaints() {
        maxProgress = 100;
        minProgress = 0;
        // This overrides the -1 field initializer, so a freshly built button reports progress 0 on
        // a 0–100 scale.
        progress = 0;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // Switches this view to a software layer, with textPaint as the layer paint. Level 11 is
        // the first API that has setLayerType.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, textPaint);
        }

        tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setTextSize(50f);

        auxPaint = new Paint();
        auxPaint.setAntiAlias(true);
        auxPaint.setTextSize(50f);

        state = STATE_NORMAL;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) return;

        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        drawBackground(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        // button rectangle
        buttonRect = new RectF();
        // A radius of 0, whether from the default attribute or from setButtonRadius(0), becomes
        // half the measured height. That gives a pill shape, and the value is kept for later
        // draws.
        if (buttonRadius == 0f) {
            buttonRadius = getMeasuredHeight() / 2;
        }
        // Insets the rectangle by 2 px on each side so the rounded edges stay inside the view
        // bounds.
        buttonRect.left = 2f;
        buttonRect.top = 2f;
        buttonRect.right = getMeasuredWidth() - 2;
        buttonRect.bottom = getMeasuredHeight() - 2;

        switch (state) {
            case STATE_NORMAL: // normal state
            case STATE_PAUSED:
            case STATE_RESUMED: {
                // These three states share one flat primary fill. Any shader left over from the
                // downloading state must be removed, or it would override the color.
                if (backgroundPaint.getShader() != null) {
                    backgroundPaint.setShader(null);
                }
                backgroundPaint.setColor(primaryColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            }
            case STATE_DOWNLOADING: { // download state
                // minProgress is not subtracted here. With progress 40 and maxProgress 100 the
                // fraction is 0.4, so on a 500 px wide view the color edge sits at x = 200.
                progressFraction = progress / (maxProgress + 0.0f);
                // Two stops only 0.001 apart, with CLAMP tiling, give a hard edge. Everything left
                // of the fraction is primaryColor and everything right of it is secondaryColor.
                gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                        new int[]{
                                primaryColor,
                                secondaryColor,
                        },
                        new float[]{
                                progressFraction,
                                progressFraction + 0.001f
                        },
                        Shader.TileMode.CLAMP);
                backgroundPaint.setColor(primaryColor);
                backgroundPaint.setShader(gradient);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            }
            case STATE_INSTALL: { // install state
                backgroundPaint.setShader(null);
                backgroundPaint.setColor(primaryColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            }
            case STATE_INSTALLED:
            case STATE_FAILED: {
                backgroundPaint.setShader(null);
                backgroundPaint.setColor(secondaryColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, backgroundPaint);
                break;
            }
            default:
                break;
        }
    }


    private void drawText(Canvas canvas) {
        // Centers the text vertically: ascent is negative, so subtracting the mean of descent and
        // ascent moves the baseline down by half the glyph height. canvas.getHeight() / 2 is
        // integer division.
        float baseline = canvas.getHeight() / 2 - (textPaint.descent() / 2 + textPaint.ascent() / 2);
        // A null label is replaced in the field itself, so measuring and drawing never see null.
        if (null == currentText) {
            currentText = "";
        }
        // The label width decides the horizontal centering, (viewWidth - width) / 2, in every
        // branch below.
        float width = textPaint.measureText(currentText.toString());
        switch (state) {
            case STATE_NORMAL:
            case STATE_PAUSED:
            case STATE_RESUMED: {
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - width) / 2, baseline, textPaint);
                break;
            }
            case STATE_DOWNLOADING: {
                // progressEnd is the x of the fill edge, and startPos and endPos are the label's
                // left and right edges. For a 500 px view, a 100 px label and a fraction of 0.5:
                // progressEnd 250, startPos 200, endPos 300, textProgressFraction (50 - 250 + 250)
                // / 100 = 0.5.
                float progressEnd = getMeasuredWidth() * progressFraction;
                float startPos = getMeasuredWidth() / 2 - width / 2;
                float endPos  = getMeasuredWidth() / 2 + width / 2;
                float textProgressFraction = (width / 2 - getMeasuredWidth() / 2 + progressEnd) / width;
                // When the fill edge does not reach the label, or passes beyond its right edge,
                // the whole label is drawn in the cover color with no shader.
                if (progressEnd <= startPos) {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                } else if (startPos < progressEnd && progressEnd <= endPos){
                        // The gradient spans only the label's width. The part left of the fill
                        // edge gets textCoverColor and the rest gets textColor, with the same
                        // 0.001 hard-edge trick as the background.
                        gradientTwo = new LinearGradient(
                                (getMeasuredWidth() - width) / 2,
                                0,
                                (getMeasuredWidth() + width) / 2,
                                0,
                                new int[]{
                                        textCoverColor,
                                        textColor},
                                new float[]{
                                        textProgressFraction,
                                        textProgressFraction + 0.001f},
                                Shader.TileMode.CLAMP);
                        textPaint.setColor(textCoverColor);
                        textPaint.setShader(gradientTwo);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                }
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - width) / 2, baseline, textPaint);
                break;
            }
            case STATE_INSTALL: { // already downloaded state
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - width) / 2, baseline, textPaint);
                break;
            }
            case STATE_INSTALLED:
            case STATE_FAILED: {
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                canvas.drawText(currentText.toString(), (getMeasuredWidth() - width) / 2, baseline, textPaint);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Progress is cast to int here, so 42.7 is saved as 42. A null label is saved as an empty
        // string.
        return new SavedState(superState, (int) progress, state, currentText == null ? "" : currentText.toString());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the parcel came from onSaveInstanceState above. Any other Parcelable
        // type throws ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        progress = savedState.progress;
        currentText = savedState.text;
    }

    /**
     * Get button state.
     */
    public int getState() {
        return state;
    }

    /**
     * Set button state.
     *
     * @param state Must be one of the STATE_ constants of this class.
     */
    public void setState(int state) {
        // Setting the current state again does nothing, so no redraw is requested.
        if (this.state != state) {
            this.state = state;
            this.invalidate();
        }
    }

    /**
     * Get current progress.
     */
    public float getProgress() {
        return progress;
    }

    /**
     * Set current progress.
     *
     * @param progress the progress.
     */
    public void setProgress(float progress) {
        // No range check here, unlike setProgressText. Values outside min/max go straight into the
        // fraction drawBackground computes.
        this.progress = progress;
        invalidate();
    }

    @TargetApi(19)
    public void setProgressText(String name, float progress) {
        // In range, this sets the text, the progress field and progressValue, and redraws.
        // Below the range it only sets progress to 0. Above it, it sets progress to 100
        // and redraws.
        if (progress >= minProgress
                && progress <= maxProgress) {
            // The resource string is formatted with the truncated integer, so 42.7 displays as 42
            // while the progress field keeps 42.7.
            this.currentText = name + getResources().getString(2131165289, (int) progress);
            this.progressValue = progress; // for animation
            this.progress = progress;
            invalidate();
        } else if (progress < minProgress) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = 100;
            this.currentText = name + getResources().getString(2131165289, (int) this.progress);
            invalidate();
        }
    }

    private ValueAnimator createAnimator(int start, Paint paint, int fromAlpha, int toAlpha, int duration) {
        return new ValueAnimator();
    }

    private void initAnimators() {
        // ofFloat without a target serves as a plain value animator. Each update hands this button
        // to FloatCycleUpdateListener.
        ValueAnimator bounceAnimator = ObjectAnimator.ofFloat(new float[]{0.0F, 20.0F});
        bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceAnimator.addUpdateListener(new FloatCycleUpdateListener(this));
        // A repeat mode of 1 is RESTART and a repeat count of -1 is INFINITE, so the 0–20 sweep
        // loops every 1243 ms.
        bounceAnimator.setDuration(1243L);
        bounceAnimator.setRepeatMode(1);
        bounceAnimator.setRepeatCount(-1);
        // Running from 0 to 1243 over 1243 ms makes the animated int equal elapsed milliseconds.
        // That matches the time scale firstAlpha and secondAlpha expect.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(new int[]{0, 1243}).setDuration(1243L);
        alphaAnimator.addUpdateListener(new AlphaCycleUpdateListener(this, alphaAnimator));
        alphaAnimator.addListener(new AlphaCycleListener(this));
        alphaAnimator.setRepeatMode(1);
        alphaAnimator.setRepeatCount(-1);
        animatorSet = new AnimatorSet();
        // Both animators share the 1243 ms period and start together, so the bounce and alpha
        // cycles stay in step.
        animatorSet.playTogether(alphaAnimator, bounceAnimator);
        // Runs once from 0 to 1 over 500 ms, with updates passed to ProgressResetUpdateListener.
        resetAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F}).setDuration(500L);
        resetAnimator.addUpdateListener(new ProgressResetUpdateListener(this));
    }

    public void reset() {

    }

    /**
     * Get maximum progress.
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Set maximum progress.
     *
     * @param maxProgress the maximum progress.
     */
    public void setMaxProgress(int maxProgress) {
        // drawBackground divides progress by this value and setProgressText checks against it. No
        // redraw is requested here.
        this.maxProgress = maxProgress;
    }

    /**
     * Get minimum progress
     */
    public int getMinProgress() {
        return minProgress;
    }

    /**
     * Set minimum progress
     *
     * @param minProgress the minimum progress.
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        // Updates the paint that measures and draws the label, but does not request a redraw.
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }


    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        // Stored for the unfilled part of the label in the downloading state. TextView's own text
        // color is not changed, and no redraw happens.
        this.textColor = textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    /**
     * Set current text.
     *
     * @param currentText the new text.
     */
    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
        this.invalidate();
    }

    /**
     * Get border radius.
     */
    public float getButtonRadius() {
        return buttonRadius;
    }

    /**
     * Set border radius.
     *
     * @param buttonRadius the radius
     */
    public void setButtonRadius(float buttonRadius) {
        // Takes effect on the next draw. Passing 0 makes drawBackground use half the view height.
        this.buttonRadius = buttonRadius;
    }

    /**
     * Both values are only stored. getUrl returns the URL, and the file size has no getter here.
     */
    public void setUrlAndFileSize(String url, long fileSize) {
        this.url = url;
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public static class SavedState extends View.BaseSavedState {
        /**
         * Parcel reading is delegated to SavedStateCreator, which builds instances through the
         * two-argument Parcel constructor.
         */
        public static final Parcelable.Creator<AnimDownloadProgressButton.SavedState> CREATOR = new SavedStateCreator();
        private int progress;
        private int state;
        private String text;

        /**
         * Fields are read in the order writeToParcel writes them: progress, state, then text.
         * Changing either order would mismatch the fields.
         */
        private SavedState(Parcel source) {
            super(source);
            progress = source.readInt();
            state = source.readInt();
            text = source.readString();
        }

        // Used by the creator; the second argument is ignored.
        public SavedState(Parcel source, FloatCycleUpdateListener marker) {
            this(source);
        }

        public SavedState(Parcelable superState, int progress, int state, String text) {
            super(superState);
            this.progress = progress;
            this.state = state;
            this.text = text;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state goes first, so the parcel constructor's super(source) consumes
            // it before the three fields are read.
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(state);
            out.writeString(text);
        }
    }
}
