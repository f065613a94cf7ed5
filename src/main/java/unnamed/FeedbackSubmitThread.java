/*
 * Worker thread that reads the feedback text as entered, with no prefix, and passes it with a null
 * second argument and the record id to submitUserFeedback.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

public class FeedbackSubmitThread extends Thread {
    final FeedbackActivity activity;

    public FeedbackSubmitThread(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void run() {
        String content = FeedbackActivity.getContentEdit(this.activity).getText().toString();
        ConnectionManager.getInstance().submitUserFeedback(content, null, FeedbackActivity.getRecordId(this.activity));
    }
}
