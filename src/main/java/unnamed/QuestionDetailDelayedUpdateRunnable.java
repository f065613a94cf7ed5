/*
 * Holds the broadcast receiver rather than the activity, so the activity is read through the
 * receiver's field only at the moment run executes.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * Deferred task that calls reloadQuestion on the receiver's activity.
 */
public class QuestionDetailDelayedUpdateRunnable implements Runnable
{
    final QuestionDetailActivity.AnswerBroadcastReceiver task;

    public QuestionDetailDelayedUpdateRunnable( QuestionDetailActivity.AnswerBroadcastReceiver receiver )
    {
        task = receiver;
    }

    public void run()
    {
        task.activity.reloadQuestion();
    }
}
