/*
 * Runnable that sets the top tip to UPLOAD_FAILED and writes a retry hint whose count is counts[3]
 * plus counts[0]; the other entries are ignored.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class UploadFailedTipRunnable implements Runnable {

    final NewFavoriteListActivity activity;
    final int[] counts;

    public UploadFailedTipRunnable(NewFavoriteListActivity newFavoriteListActivity, int[] counts) {
        this.activity = newFavoriteListActivity;
        this.counts = counts;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.getTopTip(this.activity).setTipStatas(TopTip.NowStatus.UPLOAD_FAILED);
        // For counts {4, 0, 0, 2} the hint reports 6 wrong questions that were not uploaded.
        NewFavoriteListActivity.getTopTip(this.activity).setStatusHits("有" + (this.counts[3] + this.counts[0]) + "道错题没有上传, 点击重新上传");
    }
}
