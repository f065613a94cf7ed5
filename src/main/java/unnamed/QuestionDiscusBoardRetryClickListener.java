package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardRetryClickListener implements View.OnClickListener
{
	final QuestionDiscusBoardActivity activity;

	public QuestionDiscusBoardRetryClickListener(final QuestionDiscusBoardActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Retry is handed to the activity, which keeps the loading state.
	 */
	public void onClick(final View v)
	{
		QuestionDiscusBoardActivity.retry(activity);
	}
}
