/*
 * Text watcher for the feedback input. After each edit, it shows a length counter, tells the
 * activity whether the text is empty and refreshes the submit state. For example, 5 characters
 * with a limit of 100 read 5/100.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;

public class CounterTextWatcher2 implements TextWatcher {
    final AnswerFeedbackActivity activity;
	int maxLength;

	/**
	 * Creates a new CounterTextWatcher2.
	 */
	public CounterTextWatcher2(AnswerFeedbackActivity activity) {
        this.activity = activity;
		// The limit is read once from an integer resource at construction.
		maxLength = this.activity.getResources().getInteger(
				R.integer.feedback_input_max_length);
	}

	@Override
	public void afterTextChanged(Editable feedbackInput) {
		// An edit that pushes the length past maxLength leaves the counter, empty flag and submit
		// state at their previous values.
		if (feedbackInput.length() <= maxLength) {
			AnswerFeedbackActivity.getStatusView(activity).setText(
					String.format("%d/" + maxLength, feedbackInput.length()));
			AnswerFeedbackActivity.setTextEmpty(activity,feedbackInput.length() == 0);
			AnswerFeedbackActivity.refreshSubmitState(activity);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int after) {
	}
}
