/*
 * Mirrors upload state in the favorites top tip: failure, progress with a count, and success each
 * set the matching status. Every callback checks the tip for null first, so calls before it exists
 * do nothing. Each one also logs the tip under the TEST tag.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class TopTipUploadListener implements NewFavoriteListActivity.SyncCallback {
    final NewFavoriteListActivity activity;

    public TopTipUploadListener(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncFailed() {
        if (NewFavoriteListActivity.getTopTip(activity) != null) {
            Logger.debug("TEST", "onError, toptip:" + NewFavoriteListActivity.getTopTip(activity));
            // This UPLOAD_FAILED status is what lets a tap on header position 1 in
            // FavoriteItemClickListener start a retry.
            NewFavoriteListActivity.getTopTip(activity).setTipStatas(TopTip.NowStatus.UPLOAD_FAILED);
        }
    }

    @Override
    public void onSyncProgress(int number) {
        if (NewFavoriteListActivity.getTopTip(activity) != null) {
            Logger.debug("TEST", "onUploading, toptip:" + NewFavoriteListActivity.getTopTip(activity));
            NewFavoriteListActivity.getTopTip(activity).setTipStatas(TopTip.NowStatus.UPLOADING);
            NewFavoriteListActivity.getTopTip(activity).setNumber(number);
        }
    }

    @Override
    public void onSyncFinished() {
        if (NewFavoriteListActivity.getTopTip(activity) != null) {
            Logger.debug("TEST", "onSuccess toptip:" + NewFavoriteListActivity.getTopTip(activity));
            NewFavoriteListActivity.getTopTip(activity).setTipStatas(TopTip.NowStatus.UPLOAD_SUCCESS);
        }
    }
}
