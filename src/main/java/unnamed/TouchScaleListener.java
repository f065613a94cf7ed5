/*
 * Gives touched views press feedback: on down, the view scales to TouchFeedbackHelper.TOUCH_SCALE
 * around its centre, and on up or cancel it springs back to full size with an overshoot.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

final class TouchScaleListener implements View.OnTouchListener{

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            ScaleAnimation anim = new ScaleAnimation(1.0f, TouchFeedbackHelper.TOUCH_SCALE, 1.0f, TouchFeedbackHelper.TOUCH_SCALE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(TouchFeedbackHelper.TOUCH_DURATION);
            // Fill-after holds the pressed scale until the release animation replaces it.
            anim.setFillAfter(true);
            anim.setInterpolator(new LinearInterpolator());
            v.startAnimation(anim);
        }
        if(event.getAction()==MotionEvent.ACTION_UP){
            // Starts from TOUCH_SCALE rather than the current scale, so a release mid-animation
            // jumps to the pressed size first.
            ScaleAnimation anim = new ScaleAnimation(TouchFeedbackHelper.TOUCH_SCALE, 1.0f, TouchFeedbackHelper.TOUCH_SCALE, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(TouchFeedbackHelper.TOUCH_DURATION);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setFillAfter(true);
            v.startAnimation(anim);
        }
        if(event.getAction()==MotionEvent.ACTION_CANCEL){
            ScaleAnimation anim = new ScaleAnimation(TouchFeedbackHelper.TOUCH_SCALE, 1.0f, TouchFeedbackHelper.TOUCH_SCALE, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(TouchFeedbackHelper.TOUCH_DURATION);
            anim.setInterpolator(new OvershootInterpolator());
            anim.setFillAfter(true);
            v.startAnimation(anim);
        }
        // Returning false leaves the event to the view's own handling, so clicks still fire. The
        // up and cancel branches run only if that handling consumed the down event.
        return false;
    }
}
