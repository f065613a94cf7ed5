/*
 * Worker thread with the same body as FeedbackSubmitThread: it submits the unprefixed feedback
 * text, a null second argument and the activity's record id through submitUserFeedback.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

public class FeedbackUploadThread extends Thread {
    final FeedbackActivity activity;

    public FeedbackUploadThread(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void run() {
        String content = FeedbackActivity.getContentEdit(this.activity).getText().toString();
        ConnectionManager.getInstance().submitUserFeedback(content, null, FeedbackActivity.getRecordId(this.activity));
    }
}
