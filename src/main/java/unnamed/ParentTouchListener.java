/*
 * Stops a parent from taking over a gesture that starts on a child view: interception is blocked
 * when the finger goes down and allowed again when it lifts.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class ParentTouchListener implements View.OnTouchListener {
    final QuestionDetailListAdapter adapter;
    final ViewGroup parentView;

    public ParentTouchListener(QuestionDetailListAdapter adapter, ViewGroup viewGroup) {
        this.adapter = adapter;
        this.parentView = viewGroup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN and action 1 is ACTION_UP.
        if (event.getAction() == 0) {
            parentView.requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == 1) {
            parentView.requestDisallowInterceptTouchEvent(false);
        }
        // Returns false so the touched view still receives the event and handles it itself.
        return false;
    }
}
