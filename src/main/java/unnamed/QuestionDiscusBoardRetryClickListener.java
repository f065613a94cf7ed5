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
	 * Opens the share screen for this post (the listener sits on the share button).
	 */
	public void onClick(final View v)
	{
		QuestionDiscusBoardActivity.launchShareActivity(activity);
	}
}
