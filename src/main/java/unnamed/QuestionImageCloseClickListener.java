/*
 * Close button on the image viewer that finishes the activity when clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

public class QuestionImageCloseClickListener implements View.OnClickListener
{
	final QuestionImageActivity activity;

	public QuestionImageCloseClickListener(final QuestionImageActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(final View v)
	{
        this.activity.finish();
	}
}
