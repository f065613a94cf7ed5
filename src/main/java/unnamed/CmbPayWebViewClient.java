/*
 * WebView client for the CMB pay page that first offers each URL to a new CMBKeyboardFunc. If that
 * handles it, loading stops there; otherwise the default WebViewClient behaviour decides.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.obtezo.zuoyeshenqi.afanti.activity.CmbPayActivity;

public class CmbPayWebViewClient extends WebViewClient {

    final CmbPayActivity activity;

    public CmbPayWebViewClient(CmbPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CMBKeyboardFunc keyboard = new CMBKeyboardFunc(activity);
        // The activity's static web view is passed here, not the view parameter of this callback.
        if (keyboard.HandleUrlCall(CmbPayActivity.getWebView(),
                url)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
