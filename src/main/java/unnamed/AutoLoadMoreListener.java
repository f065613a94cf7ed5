/*
 * Starts a load-more refresh on a pull-to-refresh list. It registers itself as the list's scroll
 * listener, starts a refresh from the end once the last row is visible, and sets a flag that
 * blocks repeats until resetLoading is called.
 */
package unnamed;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class AutoLoadMoreListener implements AbsListView.OnScrollListener {

	private static final String TAG = "AutoLoadMoreListener";

	private PullToRefreshBase listView;

	private boolean loading = false; // 是否正在加载更多

	public AutoLoadMoreListener(PullToRefreshAdapterViewBase listView) {
		this.listView = listView;
		listView.setOnScrollListener(this);
	}

	public void resetLoading() {
		loading = false;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A list at its top is skipped, so a list short enough to show every row without scrolling
		// never triggers a load.
		if (firstVisibleItem == 0)
			return;

		// Example: first 10 plus 5 visible against 15 total gives 15 >= 15, so the last row is on
		// screen.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			if (!loading) {
				PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_END);
				loading = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

}
