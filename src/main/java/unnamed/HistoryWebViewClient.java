/*
 * Web view client for the mall history page that syncs cookies before each navigation, cancels
 * loads that hit SSL errors, and switches the loading and error views as loads finish or fail.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallHistoryActivity;

public class HistoryWebViewClient extends WebViewClient {

    final MallHistoryActivity activity;

    public HistoryWebViewClient(MallHistoryActivity mallHistoryActivity) {
        this.activity = mallHistoryActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself once the cookies for that URL have
        // been synced.
        CookieManager2.syncCookies(url);
        return false;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the load instead of proceeding past the certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        MallHistoryActivity.getLoadingView(this.activity).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // On error the error view is shown and the loader is hidden; the retry click listener
        // reverses both.
        MallHistoryActivity.getErrorView(this.activity).setVisibility(View.VISIBLE);
        MallHistoryActivity.getLoadingView(this.activity).setVisibility(View.GONE);
    }
}
