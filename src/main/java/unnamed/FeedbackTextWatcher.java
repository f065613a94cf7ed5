/*
 * Connects the feedback text box to the activity's submit-button update; the activity decides the
 * button state from the current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.activity.FeedbackActivity;

/**
 * Enables the feedback submit button as soon as the text box holds anything.
 */
public class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the text after the change decides the button state.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the text after the change decides the button state.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, deletions included, so emptying the box also re-checks the
        // button.
        FeedbackActivity.callUpdateSubmitState(activity);
    }
}
