/*
 * Two-way refresh listener for the square's list: pull down calls requestPosts with 1 and pull up
 * with 2. Both first check the fragment's loading flag, which PostsResponseListener and
 * PostsHandler clear when a request ends. An ignored pull never calls onRefreshComplete.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Pull down reloads the square's first page, pull up loads the next one. Pulls are ignored while a
 * load is running.
 */
public class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QuestionSquareFragment owner;

    public PullRefreshListener2(QuestionSquareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!QuestionSquareFragment.isLoading(owner)) {
            QuestionSquareFragment.requestPosts(owner, 1);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!QuestionSquareFragment.isLoading(owner)) {
            QuestionSquareFragment.requestPosts(owner, 2);
        }
    }
}
