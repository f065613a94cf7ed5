/*
 * Pull-to-refresh handler for the discussion board list that turns pull-down and pull-up gestures
 * into loadPosts calls, skipping both while the activity reports a load in progress.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;

public class QuestionDiscusBoardRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final QuestionDiscusBoardActivity activity;

	public QuestionDiscusBoardRefreshListener(final QuestionDiscusBoardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		// A pull-down during a running load is dropped rather than queued, so it starts nothing.
		if (!QuestionDiscusBoardActivity.isLoading(this.activity))
			QuestionDiscusBoardActivity.loadPosts(this.activity, 1);
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		if (QuestionDiscusBoardActivity.isLoading(this.activity))
			return;

        // With replies already listed, pull-up passes 2; with a null or empty reply list it passes
        // 1, the same argument pull-down uses. Example: 0 replies gives 1, 6 replies gives 2.
        if (QuestionDiscusBoardActivity.getReplyList(QuestionDiscusBoardRefreshListener.this.activity) != null && QuestionDiscusBoardActivity.getReplyList(QuestionDiscusBoardRefreshListener.this.activity).size() > 0)
            QuestionDiscusBoardActivity.loadPosts(QuestionDiscusBoardRefreshListener.this.activity, 2);
        else
            QuestionDiscusBoardActivity.loadPosts(QuestionDiscusBoardRefreshListener.this.activity, 1);
	}
}
