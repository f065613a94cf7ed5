/*
 * Validates and dispatches the feedback submit. Empty text shows a prompt; otherwise the
 * activity's type picks one of three submit paths.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

public class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackSubmitClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onClick(View v) {
        // Both a null text and an empty string count as empty; text made only of whitespace
        // passes.
        if (FeedbackActivity.getContentEdit(this.activity).getText() == null || FeedbackActivity.getContentEdit(this.activity).getText().toString().equals("")) {
            Toast.makeText(this.activity, "您还没有留下您的宝贵意见", 1).show();
            return;
        }
        // Types 1, 2 and 3 select the async feedback, text feedback and complaint calls; any other
        // type does nothing after the check.
        switch (FeedbackActivity.getType(this.activity)) {
            case 1:
                FeedbackActivity.callSubmitFeedbackAsync(this.activity);
                return;
            case 2:
                FeedbackActivity.callSubmitFeedbackText(this.activity);
                return;
            case 3:
                FeedbackActivity.callSubmitComplaint(this.activity);
                return;
            default:
                return;
        }
    }
}
