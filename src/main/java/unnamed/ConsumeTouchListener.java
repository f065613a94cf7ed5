package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocking layer: every touch is consumed.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final WorkingFragment fragment;
    ConsumeTouchListener(WorkingFragment f) { this.fragment = f; }

    // Swallows every touch so nothing below the layer receives it
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
