/*
 * Runnable that switches the favorite list's top tip to UPLOAD_FAILED and sets its hint to the
 * number of questions not uploaded, computed as counts[3] plus counts[0].
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class UploadFailedRetryHintRunnable implements Runnable {

    final NewFavoriteListActivity activity;
    final int[] counts;

    public UploadFailedRetryHintRunnable(NewFavoriteListActivity newFavoriteListActivity, int[] counts) {
        this.activity = newFavoriteListActivity;
        this.counts = counts;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.getTopTip(this.activity).setTipStatas(TopTip.NowStatus.UPLOAD_FAILED);
        // With counts {2, 5, 0, 1} the hint says 3 wrong questions were not uploaded and prompts
        // the user to tap to upload again.
        NewFavoriteListActivity.getTopTip(this.activity).setStatusHits("有" + (this.counts[3] + this.counts[0]) + "道错题没有上传, 点击重新上传");
    }
}
