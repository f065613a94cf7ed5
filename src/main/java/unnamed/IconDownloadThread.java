/*
 * Runs as its own Thread so that the blocking ImageLoader.loadImageSync call stays off the
 * caller's thread; call start, not run. The loaded image is thrown away, because the call only
 * fills the memory and disk caches.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录后把用户头像下载进图片缓存(内存和磁盘), 之后显示头像时直接取缓存
 */
public class IconDownloadThread extends Thread {
    private static final String TAG = "CacheImage";
    private final String url;

    public IconDownloadThread(Context context, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // Returns quietly when the URL is null or empty, or before ImageLoader has been
        // initialized.
        if (TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        try {
            ImageLoader.getInstance().loadImageSync(url, options);
        } catch (Exception e) {
            // Failures are only logged; nothing is retried or reported.
            Logger.verbose(TAG, "cache user icon error: " + e);
        }
    }
}
