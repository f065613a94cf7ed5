package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

/**
 * The submit tap is passed to onStart2.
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
        this.activity.onStart2();
    }
}
