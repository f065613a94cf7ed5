package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryActionClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryActionClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The action button is handed on to the activity's onResume2.
     */
    public void onClick(final View v)
    {
        this.activity.onResume2();
    }
}
