/*
 * Click handler that forwards each click to the history activity's onBackPressed, so this button
 * acts the same as the system back key.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryBackClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryBackClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        this.activity.onBackPressed();
    }
}
