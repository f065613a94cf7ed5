/*
 * Receives byte-progress callbacks from the download request and posts each one to the handler as
 * a ProgressRunnable. startDownload builds that handler on the main looper, so the button is
 * updated on that thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

final class DownloadProgressListener implements RequestPlus.ResponseProgress {
    final Handler handler;
    final AnimDownloadProgressButton button;
    final SkinInfo skin;

    DownloadProgressListener(final Handler handler, final AnimDownloadProgressButton button, final SkinInfo skin) {
        this.handler = handler;
        this.button = button;
        this.skin = skin;
    }

    @Override
    public void onProgress(final long downloadedSize, final long totalSize, final int offset) {
        handler.post(new ProgressRunnable(this, downloadedSize, totalSize));
    }
}
