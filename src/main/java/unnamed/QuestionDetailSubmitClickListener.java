/*
 * Click handler holding only the question detail activity. It ignores the clicked view, so any
 * view it is attached to triggers the same post action.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * The submit tap is passed to postToSquare.
 */
public class QuestionDetailSubmitClickListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailSubmitClickListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        this.activity.postToSquare();
    }
}
