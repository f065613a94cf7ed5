/*
 * Click handler whose only action is to close the question detail activity through closeActivity;
 * it reads nothing from the clicked view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailClickListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailClickListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        this.activity.closeActivity();
    }
}
