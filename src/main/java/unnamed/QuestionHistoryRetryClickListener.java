/*
 * Retry button on the history screen that calls the activity's onLoadStart, the same entry point
 * the reload button uses.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryRetryClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryRetryClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        this.activity.onLoadStart();
    }
}
