/*
 * WebView client for the help page. It loads links in the same WebView after syncing cookies for
 * their URL, hides the progress bar when a page finishes, and cancels the load on any SSL error.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

public class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;

    public HelpWebViewClient(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL containing "tel:" is not loaded, and because true is returned either way, it is
        // not passed on elsewhere.
        if (!url.contains("tel:")) {
            CookieManager2.syncCookies(url);
            view.loadUrl(url);
        }
        return true;
    }

    public void onPageFinished(WebView view, String url) {
        HelpActivity.getProgressBar(this.activity).setVisibility(View.GONE);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
