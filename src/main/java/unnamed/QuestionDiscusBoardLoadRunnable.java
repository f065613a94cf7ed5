package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

public class QuestionDiscusBoardLoadRunnable implements Runnable
{
    final QuestionDiscusBoardActivity activity;

    public QuestionDiscusBoardLoadRunnable(final QuestionDiscusBoardActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Opens the reply input with the keyboard, once the screen has laid out.
     */
    public void run()
    {
        ReplyView.expandReply(QuestionDiscusBoardActivity.getReplyPanel(activity));
    }
}
