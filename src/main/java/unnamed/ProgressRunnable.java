/*
 * Runs on the handler's thread for a single progress callback. It turns the downloaded and total
 * byte counts into a percentage for both the button and the state cache, but only while the button
 * is still tagged with the listener's skin.
 */
package unnamed;

import android.text.TextUtils;

import unnamed.SkinDownloader.ButtonState;

class ProgressRunnable implements Runnable {
    final DownloadProgressListener listener;
    final long downloadedSize;
    final long totalSize;

    ProgressRunnable(final DownloadProgressListener listener, final long downloadedSize, final long totalSize) {
        this.listener = listener;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        SkinInfo skin = (SkinInfo) listener.button.getTag();
        if (skin != null && listener.skin != null && TextUtils.equals(skin.getUrl(), listener.skin.getUrl())) {
            // For example, 51200 of 204800 bytes gives 25.0, which the casts below truncate to 25.
            float progress = downloadedSize * 100.0f / totalSize;
            listener.button.setProgress((int) progress);
            SkinDownloader.saveProgress(listener.skin.getUrl(), ButtonState.STATE_DOWNLOADING, (int) progress);
        }
    }
}
