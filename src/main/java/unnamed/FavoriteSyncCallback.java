/*
 * Receives the outcome of a favorites sync. Errors are only logged. On completion it hides the
 * loading indicator, sets the reset flag and reloads collections, in that order.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.synchronize.SynchronizeHelper;

public class FavoriteSyncCallback implements SynchronizeHelper.SyncListener<Collection> {
    final NewFavoriteListActivity activity;

    public FavoriteSyncCallback(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncError() {
        Logger.verbose("NewFavoriteListActivity: *** ", "onnetwork error.");
    }

    @Override
    public void onSyncComplete() {
        NewFavoriteListActivity.setLoadingVisible(activity, false);
        NewFavoriteListActivity.setNeedsReset(activity, true);
        NewFavoriteListActivity.loadCollections(activity, true, true);
    }
}
