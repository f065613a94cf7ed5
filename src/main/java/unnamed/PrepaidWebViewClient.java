/*
 * WebViewClient for HowToBuyPrepaidCardActivity: on each load error it replaces the WebView's
 * content with the activity's NETWORK_ERROR_HTML, loaded as UTF-8 HTML with null base and history
 * URLs.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;

/**
 * Shows a network error page in the help screen's WebView when a page fails to load.
 */
public class PrepaidWebViewClient extends WebViewClient {

    final HowToBuyPrepaidCardActivity activity;

    public PrepaidWebViewClient(HowToBuyPrepaidCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        HowToBuyPrepaidCardActivity.getWebView(activity).loadDataWithBaseURL(null,
                HowToBuyPrepaidCardActivity.NETWORK_ERROR_HTML, "text/html", "utf-8", null);
    }
}
