/*
 * Retry tap: shows progress with a fixed loading text, then fetches answers with argument 1, the
 * same call that a pull-down on the answer list makes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailReloadClickListener implements View.OnClickListener
{
    final QuestionDetailActivity activity;

    public QuestionDetailReloadClickListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    public void onClick( View view )
    {
        this.activity.showProgress( "加载中..." );
        QuestionDetailActivity.fetchAnswersFor( this.activity, 1 );
    }


}
