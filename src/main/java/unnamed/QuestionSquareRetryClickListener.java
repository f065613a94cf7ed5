package unnamed;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

/**
 * Retry after a load error: shows the list again, hides the error layout and starts a refresh from
 * the top.
 */
public class QuestionSquareRetryClickListener implements View.OnClickListener {
  final QuestionSquareFragment owner;
  
  public QuestionSquareRetryClickListener(QuestionSquareFragment owner)
  {
    this.owner = owner;
  }
  
    @Override
    public void onClick(View view) {
      QuestionSquareFragment.getRefreshListView(owner).setVisibility(View.VISIBLE);
      QuestionSquareFragment.getErrorLayout(owner).setVisibility(View.GONE);
      PullRefreshStarter.setRefreshing(QuestionSquareFragment.getRefreshListView(owner), PullToRefreshBase.Mode.PULL_FROM_START);
      // Paging restarts from the first page, so scrolling to the end may load more again.
      QuestionSquareFragment.setNoMoreData(owner, false);
    }
}
