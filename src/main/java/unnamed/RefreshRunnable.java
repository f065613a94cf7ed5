/*
 * Runnable whose run asks the owning PinnedHeaderListView to refresh its pinned header.
 */
package unnamed;

class RefreshRunnable implements Runnable {
    final PinnedHeaderListView owner;

    RefreshRunnable(PinnedHeaderListView listView) {
        owner = listView;
    }

    @Override
    public void run() {
        owner.refreshPinnedHeader();
    }
}
