/*
 * Shows a full-screen countdown: a circular drawable whose progress arc shrinks and whose centre
 * number steps down from 3 to 0. Both are driven by one 5000 ms animator set. ObjectAnimator
 * reaches the drawable only through the property names "progress" and "showNumber", so setProgress
 * and setShowNumber must keep those names. The finish listener is attached to the progress
 * animation. The back key ends the animation before finishing the activity.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CountdownFinishListener;
import unnamed.Logger;

public class CountdownActivity extends BackActionBarActivity {

    private static final String LOG_TAG = "CountdownActivity *** ";

    private Bundle extras;
    private Animator animator;
    private ImageView countdownView;
    private CountdownDrawable countdownDrawable;

    public static ImageView getCountdownView(CountdownActivity activity) {
        return activity.countdownView;
    }

    public static Bundle getExtras(CountdownActivity activity) {
        return activity.extras;
    }

    /**
     * Both animations share a duration and linear interpolation, so the number and the arc reach 0
     * together.
     */
    private Animator createAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator progressAnimation
                = ObjectAnimator.ofFloat(countdownDrawable, "progress", new float[] {1.0f, 0});
        progressAnimation.setDuration(5000);
        progressAnimation.setInterpolator(new LinearInterpolator());
        // Only the progress animation carries the finish listener, so the listener fires once
        // rather than once per property.
        progressAnimation.addListener(new CountdownFinishListener(this));

        ObjectAnimator showNumberAnimation
                = ObjectAnimator.ofInt(countdownDrawable, "showNumber", new int[] {3, 0});
        showNumberAnimation.setDuration(5000);
        showNumberAnimation.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(progressAnimation, showNumberAnimation);
        return animatorSet;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countdown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        extras = getIntent().getExtras();
        // The launching intent must carry extras, because getString is called on the Bundle with
        // no null check.
        Logger.warn(LOG_TAG, "Bundle test : " + extras.getString("SUBJECT"));

        countdownView = (ImageView) findViewById(R.id.countdown);
        // The starting number 3 matches the first value of the showNumber animation, so the first
        // frame agrees with the animation.
        countdownDrawable = new CountdownDrawable(
                getResources().getDimensionPixelSize(R.dimen.question_countdown_bar_width),
                getResources().getColor(R.color.check_question_countdown_outring_color),
                getResources().getColor(R.color.check_question_countdown_inring_color),
                getResources().getColor(R.color.check_question_countdown_arc_color),
                3,
                getResources().getColor(R.color.check_question_countdown_text_color));
        countdownView.setImageDrawable(countdownDrawable);
        if (animator != null) {
            animator.cancel();
        }

        countdownView.setVisibility(View.VISIBLE);
        animator = createAnimator();
        animator.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Animator.end() jumps to the final values and calls onAnimationEnd on listeners,
                // so CountdownFinishListener still runs when the user backs out. The key then also
                // reaches the superclass.
                animator.end();
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 问题倒计时
     * Drawable that draws an outer ring, a filled inner circle with a number
     * and a progress arc.
     */
    public class CountdownDrawable extends Drawable {

        /**
         * A negative sweep draws counterclockwise. Progress 1 maps to -360 (full ring) and 0.5 to
         * -180.
         */
        private static final int NEGATIVE_FULL_CIRCLE = -360;

        // 外线框
        private int ringColor;

        // 内填充色
        private int fillColor;

        // 进度弧宽度
        private int strokeWidth;

        private Paint paint = new Paint();
        private RectF arcRect = new RectF();

        // 描线颜色
        private int arcColor;

        // 扫过的角度
        private float sweepAngle;

        // 数字
        private int showNumber;

        // 字体颜色
        private int textColor;

        public CountdownDrawable(int strokeWidth, int ringColor, int fillColor,
                                 int arcColor, int showNumber, int textColor) {
            super();
            this.ringColor = ringColor;
            this.fillColor = fillColor;
            this.strokeWidth = strokeWidth;
            this.arcColor = arcColor;
            this.showNumber = showNumber;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();

            // use the shorter side of the bounds
            int boundRate;
            // The shorter side keeps every circle inside non-square bounds.
            if (bounds.height() > bounds.width()) {
                boundRate = bounds.width();
            } else {
                boundRate = bounds.height();
            }

            // arc rate
            float rate = 0.937f;
            // The division is done on ints first. For a 400 px side: radius = 200*0.75*0.937 =
            // 140.55 and smallRadius = 200*0.75*0.75 = 112.5.
            float radius = boundRate / 2 * 0.75f * rate;
            float smallRadius = boundRate / 2 * 0.75f  * 0.75f;

            // arc bounds
            float arcRadius = radius * 2;
            // The arc's square of side 2*radius is centred in the bounds, concentric with both
            // circles.
            float arcLeft = (bounds.width() - arcRadius) / 2;
            float arcTop = (bounds.height() - arcRadius) / 2;

            // 绘制外框
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(ringColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);

            // 填充内框
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.fillColor);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), smallRadius, paint);

            float textHeight = smallRadius * 2 * 0.75f;
            paint.setTextSize(textHeight);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(textColor);
            float textX = bounds.centerX();
            // ascent is negative, so subtracting half of descent+ascent moves the baseline down
            // until the glyphs are centred vertically on centerY.
            float textY = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(Integer.toString(showNumber), textX, textY, paint);

            // 绘制进度弧
            float offset = strokeWidth / 2;
            paint.setColor(arcColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            arcRect.set(
                    offset + arcLeft,
                    offset + arcTop,
                    arcLeft + arcRadius - offset,
                    arcTop + arcRadius - offset);
            // In Android angles 90 degrees points straight down. Starting at 89 with a negative
            // sweep draws from the bottom counterclockwise.
            canvas.drawArc(arcRect, 89, sweepAngle, false, paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter cf) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

        /**
         * Inverse of setProgress; ObjectAnimator can read it when it needs a current value.
         */
        public float getProgress() {
            return sweepAngle / NEGATIVE_FULL_CIRCLE;
        }

        public int getShowNumber() {
            return this.showNumber;
        }

        public void setProgress(float progress) {
            this.sweepAngle = progress * NEGATIVE_FULL_CIRCLE;
            // invalidateSelf asks the hosting ImageView to redraw on each animation frame.
            invalidateSelf();
        }

        public void setShowNumber(int number) {
            this.showNumber = number;
            invalidateSelf();
        }
    }
}
