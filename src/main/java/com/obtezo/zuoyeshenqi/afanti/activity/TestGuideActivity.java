/*
 * Plays the camera-guide reveal once: onCreate makes a TakePicUserGuideView the whole content, the
 * first window focus builds and starts a 1000 ms animator, and TestGuideRedrawListener reaches the
 * view through getGuideView to redraw it on each frame until onDestroy cancels the animator.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.view.TakePicUserGuideView;

import unnamed.TestGuideRedrawListener;

/**
 * 拍照引导动画的试看页：引导图从左到右展开，每一帧重画引导视图。
 */
public class TestGuideActivity extends Activity {

    private TakePicUserGuideView guideView;
    private ObjectAnimator revealAnimator;

    public static TakePicUserGuideView getGuideView(TestGuideActivity activity) {
        return activity.guideView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideView = new TakePicUserGuideView(this);
        guideView.setImageResource(R.drawable.camera_guide01);
        setContentView(guideView);
    }

    /**
     * The animator reads the view's size, so it is built once the window is shown and laid out.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The null check makes the reveal run only once; later focus gains, such as after a dialog
        // closes, do not restart it.
        if (hasFocus && revealAnimator == null) {
            revealAnimator = guideView.getAnimatorFromLeftToRight();
            revealAnimator.setDuration(1000);
            revealAnimator.addUpdateListener(new TestGuideRedrawListener(this));
            revealAnimator.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (revealAnimator != null) {
            // Cancelling stops further update callbacks from reaching the view after the activity
            // is gone.
            revealAnimator.cancel();
        }
        super.onDestroy();
    }
}
