/*
 * Pull-to-refresh callbacks for the controller. Pulling down requests a refresh. Pulling up
 * requests the next page when data is already loaded, and falls back to a refresh when the list is
 * null or empty. Both callbacks skip the request while the owner's isLoading flag is set.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PagedListController owner;

    RefreshListener(PagedListController owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!owner.isLoading) {
            owner.requestPage(PagedListController.MODE_REFRESH);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!owner.isLoading) {
            if (owner.dataList != null && owner.dataList.size() > 0) {
                owner.requestPage(PagedListController.MODE_LOAD_MORE);
            } else {
                owner.requestPage(PagedListController.MODE_REFRESH);
            }
        }
    }
}
