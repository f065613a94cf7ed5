/*
 * Reload button on the history screen that restarts loading through the activity's onLoadStart,
 * the same call the retry button makes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryReloadClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryReloadClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        this.activity.onLoadStart();
    }
}
