/*
 * Navigation-bar back button on the history screen. Each click calls the activity's onBackPressed,
 * just as the system back key would.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryNavBackClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryNavBackClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        this.activity.onBackPressed();
    }
}
