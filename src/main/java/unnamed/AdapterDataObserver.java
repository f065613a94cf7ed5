/*
 * Forwards adapter data-set notifications to the owning PinnedHeaderListView, so both a content
 * change and an invalidation refresh its pinned header.
 */
package unnamed;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {
    final PinnedHeaderListView owner;

    AdapterDataObserver(PinnedHeaderListView listView) {
        super();
        owner = listView;
    }

    @Override
    public void onChanged() {
        owner.refreshPinnedHeader();
    }

    @Override
    public void onInvalidated() {
        owner.refreshPinnedHeader();
    }
}
