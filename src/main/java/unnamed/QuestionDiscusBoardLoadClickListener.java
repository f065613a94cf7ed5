/*
 * On click, shows a "loading" progress message first and then asks the discussion board activity
 * to start loading through its static startLoading helper.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardLoadClickListener implements View.OnClickListener
{
	final QuestionDiscusBoardActivity activity;

	public QuestionDiscusBoardLoadClickListener(final QuestionDiscusBoardActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(final View v)
	{
		activity.showProgress("加载中...");
		QuestionDiscusBoardActivity.startLoading(activity);
	}
}
