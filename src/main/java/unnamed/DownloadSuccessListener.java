/*
 * Handles the bytes of a finished skin download. It resolves the target path, writes the bytes to
 * a file named path plus "_dld", and moves that file into place only when its length equals the
 * skin's declared size. On success it records STATE_USE with progress 100 and, if the button still
 * shows this skin, relabels the button and applies the skin. On a null path or a size mismatch it
 * records STATE_DOWNLOAD with progress 0. Any Throwable, such as an I/O error while writing, is
 * printed and swallowed, leaving the cache and the button unchanged.
 */
package unnamed;

import com.android.volley.Response;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

import java.io.File;

import okio.BufferedSink;
import okio.Okio;

import unnamed.SkinDownloader.ButtonState;

final class DownloadSuccessListener implements Response.Listener<byte[]> {
    final SkinInfo skin;
    final AnimDownloadProgressButton button;
    final SkinAdapter adapter;

    DownloadSuccessListener(final SkinInfo skin, final AnimDownloadProgressButton button, final SkinAdapter adapter) {
        this.skin = skin;
        this.button = button;
        this.adapter = adapter;
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            String path = SkinDownloader.getSkinPath(this.skin.getUrl(), this.skin.getSkinName());
            // getSkinPath returns null when the skin's URL or name is null, and that case is
            // handled like a failed download.
            if (path == null) {
                ToastUtil2.showLong("下载失败");
                SkinDownloader.saveProgress(this.skin.getUrl(), ButtonState.STATE_DOWNLOAD, 0);
                SkinInfo skin = (SkinInfo) this.button.getTag();
                if (skin != null && this.skin != null && TextUtils.equals(skin.getUrl(), this.skin.getUrl())) {
                    button.setState(ButtonState.STATE_DOWNLOAD);
                    button.setCurrentText("下载");
                }
            } else {
                // write to a temporary file, renamed once its size matches the expected one
                File f = new File(path + "_dld");
                BufferedSink sink = Okio.buffer(Okio.sink(f));
                sink.write(response);
                // close() flushes the buffered bytes, so the length checks below see the whole
                // write.
                sink.close();
                SkinInfo skin = (SkinInfo) button.getTag();
                Logger.debug("SkinDownloader", "download completed, size is " + f.length());
                // On a size mismatch the temp file is deleted, a toast is shown and the cached state
                // is reset.
                if (f.length() == this.skin.getSize()) {
                    // For example, a skin declared with size 204800 is accepted only if exactly
                    // 204800 bytes were written.
                    f.renameTo(new File(path));
                    SkinDownloader.saveProgress(this.skin.getUrl(), ButtonState.STATE_USE, 100);
                    if (skin != null && this.skin != null && TextUtils.equals(skin.getUrl(), this.skin.getUrl())) {
                        button.setState(ButtonState.STATE_USE);
                        button.setCurrentText("使用");
                        SkinDownloader.applySkin(this.skin, button, adapter);
                    }
                } else {
                    f.delete();
                    ToastUtil2.showLong("下载失败");
                    SkinDownloader.saveProgress(this.skin.getUrl(), ButtonState.STATE_DOWNLOAD, 0);
                    if (skin != null && this.skin != null && TextUtils.equals(skin.getUrl(), this.skin.getUrl())) {
                        button.setState(ButtonState.STATE_DOWNLOAD);
                        button.setCurrentText("下载");
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
