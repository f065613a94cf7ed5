/*
 * Click handler that closes the question detail activity, doing the same as
 * QuestionDetailClickListener and ignoring which view was tapped.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailTipClickListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailTipClickListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        this.activity.closeActivity();
    }
}
