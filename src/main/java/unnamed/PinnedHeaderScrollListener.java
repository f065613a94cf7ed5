/*
 * Scroll listener for a PinnedHeaderListView. It first passes each event on to the owner's own
 * onScrollListener, then picks the header to pin. If the first visible row is itself a pinned
 * type, the pin is cleared when that row sits flush with the top padding and shown otherwise. For
 * any other row, the nearest header from findHeaderPosition is pinned, and the pin is cleared when
 * that lookup returns -1.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedHeaderScrollListener implements AbsListView.OnScrollListener {
    final PinnedHeaderListView owner;

    PinnedHeaderScrollListener(PinnedHeaderListView listView) {
        owner = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = owner.getAdapter();
        // A missing adapter or a layout with no visible rows skips the update, which keeps
        // getChildAt(0) from returning null below.
        if (adapter != null && visibleItemCount != 0) {
            if (PinnedHeaderListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
                if (owner.getChildAt(0).getTop() == owner.getPaddingTop()) {
                    owner.clearPinnedHeader();
                } else {
                    owner.showPinnedHeader(firstVisibleItem, firstVisibleItem, visibleItemCount);
                }
            } else {
                int headerPosition = owner.findHeaderPosition(firstVisibleItem);
                if (headerPosition > -1) {
                    owner.showPinnedHeader(headerPosition, firstVisibleItem, visibleItemCount);
                } else {
                    owner.clearPinnedHeader();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (owner.onScrollListener != null) {
            owner.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
