/*
 * Click handler that calls the activity's onLoadStart on each tap, whichever view was clicked; the
 * activity decides what that call starts.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailCommentClickListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailCommentClickListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        this.activity.onLoadStart();
    }
}
