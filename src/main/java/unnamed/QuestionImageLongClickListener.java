/*
 * Long-click listener for the image viewer that does nothing and returns false.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

public class QuestionImageLongClickListener implements View.OnLongClickListener
{
    final QuestionImageActivity activity;

    public QuestionImageLongClickListener(final QuestionImageActivity activity)
    {
        this.activity = activity;
    }

    public boolean onLongClick(final View v)
    {
        // False leaves the long press unconsumed, so normal click handling can still follow.
        return false;
    }
}
