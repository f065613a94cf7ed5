/*
 * Volley callback for one image in the review download batch. It hands the bytes to the activity's
 * executor for saving, advances the shared progress by one step and lowers the remaining count.
 * The response that brings that count to 0 fills the bar and moves on to the countdown.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity.DownloadProgressDialog;

public class ReviewDownloadResponseListener implements Response.Listener<byte[]> {

    final DownloadProgressDialog downloader;
    final String url;
    final int index;
    final long itemId;

    public ReviewDownloadResponseListener(DownloadProgressDialog downloadProgressDialog, String imageUrl, int imageIndex, long answerItemId) {
        downloader = downloadProgressDialog;

        url = imageUrl;
        index = imageIndex;
        itemId = answerItemId;
    }

    @Override
    public void onResponse(byte[] response) {

        // saving the downloaded bytes runs on the activity's executor
        downloader.activity.executorService.execute(downloader.activity.new SaveImageTask(response, url, index, itemId));

        // Example: with a step of 20 and 5 images, progress goes 20, 40, 60, 80, 100 while the
        // remaining count drops from 4 to 0.
        DownloadProgressDialog.setCompletedCount(downloader, DownloadProgressDialog.getCompletedCount(downloader) + DownloadProgressDialog.getProgressStep(downloader));

        DownloadProgressDialog.getProgressBar(downloader).setProgress(DownloadProgressDialog.getCompletedCount(downloader));

        DownloadProgressDialog.setTotalCount(downloader, DownloadProgressDialog.getTotalCount(downloader) - 1);

        Logger.debug("IntoReviewActivity: *** ", "Download count -- : " + DownloadProgressDialog.getTotalCount(downloader));

        // Only the response that takes the count to exactly 0 finishes the batch.
        if (DownloadProgressDialog.getTotalCount(downloader) == 0) {
            DownloadProgressDialog.getProgressBar(downloader).setProgress(100);
            DownloadProgressDialog.accessNavigateToCountdown(downloader);
        }
    }
}
