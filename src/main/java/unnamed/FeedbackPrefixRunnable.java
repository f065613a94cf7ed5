/*
 * Sends the feedback text to submitUserFeedback with a fixed prefix prepended, along with a null
 * second argument and the activity's record id.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

public class FeedbackPrefixRunnable implements Runnable {
    final FeedbackActivity activity;

    public FeedbackPrefixRunnable(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void run() {
        String content = "studyClock_" + FeedbackActivity.getContentEdit(this.activity).getText().toString();
        ConnectionManager.getInstance().submitUserFeedback(content, null, FeedbackActivity.getRecordId(this.activity));
    }
}
