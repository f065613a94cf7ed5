/*
 * Consumes every touch on the view it is attached to by returning true, so the view's own
 * onTouchEvent never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SharedActivity;

public class SharedTouchListener implements View.OnTouchListener {

    final SharedActivity activity;

    public SharedTouchListener(SharedActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
