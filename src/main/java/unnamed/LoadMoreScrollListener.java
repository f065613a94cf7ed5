/*
 * Pages in more rows when the fragment's list reaches its end: the fragment fills newItems from
 * its page cursor, the rows are appended to messages and the adapter redraws.
 */
package unnamed;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final MessageListFragment fragment;

    LoadMoreScrollListener(MessageListFragment f) {
        fragment = f;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible, the list is scrolled off its top and no earlier
        // load reported the end.
        if (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !fragment.allLoaded) {
            fragment.allLoaded = fragment.loadMessages(fragment.activity, fragment.pageFlags, fragment.pageSize, fragment.newItems);
            fragment.messages.addAll(fragment.newItems);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
