/*
 * Click handler whose only action is opening the call dialog from CustomerServiceDialog for the
 * feedback screen.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

public class FeedbackHideKeyboardListener implements View.OnClickListener {
    final FeedbackActivity activity;

    public FeedbackHideKeyboardListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    public void onClick(View v) {
        CustomerServiceDialog.showCallDialog(this.activity);
    }
}
