/*
 * Maps the answer list's pull gestures to answer fetches, passing 1 for a pull-down and 2 for a
 * pull-up; the activity's fetch method handles both cases.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;

public class QuestionDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final QuestionDetailActivity activity;

    public QuestionDetailRefreshListener( QuestionDetailActivity activity )
    {
        this.activity = activity;
    }

    // Pull down: reload the answers
    public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        QuestionDetailActivity.fetchAnswersFor( this.activity, 1 );
    }

    // Pull up: load more answers
    public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
    {
        QuestionDetailActivity.fetchAnswersFor( this.activity, 2 );
    }
}
