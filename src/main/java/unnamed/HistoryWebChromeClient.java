/*
 * Chrome client for the mall history web view that hides the loading view once progress is almost
 * complete, and shows JavaScript alerts through AlertHelper.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallHistoryActivity;

public class HistoryWebChromeClient extends WebChromeClient {

    final MallHistoryActivity activity;

    public HistoryWebChromeClient(MallHistoryActivity mallHistoryActivity) {
        this.activity = mallHistoryActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // Only progress reports of 99 or 100 hide the loader; any lower value leaves it shown.
        if (progress >= 99) {
            MallHistoryActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        new AlertHelper(this.activity).show(message);
        // Confirming the JsResult lets the page's script continue, and returning true stops the
        // WebView from showing its own alert dialog.
        jsResult.confirm();
        return true;
    }
}
