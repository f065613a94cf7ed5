/*
 * Handles a failed skin download. It shows a toast and resets the cached state for the skin's URL
 * to STATE_DOWNLOAD with progress 0. It restores the button's state and label only if the button
 * still shows this same skin.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

import unnamed.SkinDownloader.ButtonState;

final class DownloadErrorListener implements Response.ErrorListener {
    final AnimDownloadProgressButton button;
    final SkinInfo skin;

    DownloadErrorListener(final AnimDownloadProgressButton button, final SkinInfo skin) {
        this.button =button;
        this.skin = skin;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        ToastUtil2.showLong("下载失败");
        // bindButton may have re-tagged this button with another skin while the request ran, so
        // the tag's URL is compared first to avoid overwriting another skin's button.
        SkinInfo skin = (SkinInfo) this.button.getTag();
        SkinDownloader.saveProgress(this.skin.getUrl(), ButtonState.STATE_DOWNLOAD, 0);
        if (skin != null && this.skin != null && TextUtils.equals(skin.getUrl(), this.skin.getUrl())) {
            button.setState(ButtonState.STATE_DOWNLOAD);
            button.setCurrentText("下载");
        }
    }
}
