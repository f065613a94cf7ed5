package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardLoadRunnable implements Runnable
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardLoadRunnable(final QuestionDiscusBoardActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs the activity's loader; it can be posted to a handler or run on a thread.
     */
    public void run()
    {
        QuestionDiscusBoardActivity.getLoader(activity).load();
    }
}
