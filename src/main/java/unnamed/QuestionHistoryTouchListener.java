/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryTouchListener implements View.OnTouchListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryTouchListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event)
    {
        // Returning true marks the event consumed, so the view's own touch handling does not run.
        return true;
    }
}
