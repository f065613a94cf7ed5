/*
 * Blocks presses on a view while the network is unavailable, and turns each finger release into a
 * direct performClick call.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ActionTouchListener implements View.OnTouchListener {
    final SubmitPostHelper helper;

    ActionTouchListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for a down event while offline keeps the view's own handling from seeing
        // that press. Every other event returns false, so the view still processes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return !helper.activity.isNetworkAvailable();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
}
