/*
 * Runnable that puts the favorite list's top tip into UPLOADING status and shows a number summed
 * from counts[1], counts[3] and counts[0].
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class UploadingStatusRunnable implements Runnable {

    final NewFavoriteListActivity activity;
    final int[] counts;

    public UploadingStatusRunnable(NewFavoriteListActivity newFavoriteListActivity, int[] counts) {
        this.activity = newFavoriteListActivity;
        this.counts = counts;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.getTopTip(this.activity).setTipStatas(TopTip.NowStatus.UPLOADING);
        // With counts {2, 5, 0, 1} the tip shows 8; counts[2] is never included.
        NewFavoriteListActivity.getTopTip(this.activity).setNumber(this.counts[1] + this.counts[3] + this.counts[0]);
    }
}
