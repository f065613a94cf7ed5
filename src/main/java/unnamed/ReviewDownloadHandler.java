/*
 * Handler for the download progress dialog. Message 1 means every download is done: it logs both
 * counters, fills the bar and moves on to the countdown. Message 2 closes the dialog and shows a
 * short toast that no matching questions were found.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity.DownloadProgressDialog;

public class ReviewDownloadHandler extends Handler {
    final DownloadProgressDialog downloader;

    public ReviewDownloadHandler(DownloadProgressDialog downloadProgressDialog) {
        downloader = downloadProgressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                Logger.warn("IntoReviewActivity: *** ", "progress final status " + DownloadProgressDialog.getCompletedCount(downloader));

                Logger.warn("IntoReviewActivity: *** ", "download count final status " + DownloadProgressDialog.getTotalCount(downloader));

                // The bar is set to 100 directly rather than from the completed count, so it ends
                // full whatever the steps add up to.
                DownloadProgressDialog.getProgressBar(downloader).setProgress(100);

                DownloadProgressDialog.accessNavigateToCountdown(downloader);

                break;
            }

            case 2: {
                downloader.dismiss();
                ToastUtil2.showShort("没有找到符合条件的题目,重置筛选条件");

                break;
            }
        }
    }
}
