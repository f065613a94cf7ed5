/*
 * Universal Image Loader listener with the same counting as ReviewImageLoadListener. Each loaded
 * image adds one progress step and removes one from the remaining count, and reaching 0 posts
 * message 1 to the dialog's handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity.DownloadProgressDialog;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ReviewSpecialImageLoadListener extends SimpleImageLoadingListener {

    final DownloadProgressDialog downloader;

    public ReviewSpecialImageLoadListener(DownloadProgressDialog downloadProgressDialog) {
        downloader = downloadProgressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Logger.debug("IntoReviewActivity: *** ", "UIL download image url. " + imageUri);

        DownloadProgressDialog.setCompletedCount(downloader, DownloadProgressDialog.getCompletedCount(downloader) + DownloadProgressDialog.getProgressStep(downloader));

        DownloadProgressDialog.getProgressBar(downloader).setProgress(DownloadProgressDialog.getCompletedCount(downloader));

        // Example: with 3 images left, three loads leave the count at 2, 1 and then 0, and only
        // the last load posts the message.
        DownloadProgressDialog.setTotalCount(downloader, DownloadProgressDialog.getTotalCount(downloader) - 1);


        Logger.warn("IntoReviewActivity: *** ", "download count special " + DownloadProgressDialog.getTotalCount(downloader));

        if (DownloadProgressDialog.getTotalCount(downloader) == 0) {
            Message completeMessage = new Message();

            completeMessage.what = 1;
            downloader.progressHandler.sendMessage(completeMessage);
        }
    }
}
