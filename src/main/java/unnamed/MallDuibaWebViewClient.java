/*
 * WebViewClient that lets the mall activity decide URL loads. When handleUrl returns true the
 * WebView does not load the URL itself; when it returns false the WebView loads it normally.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class MallDuibaWebViewClient extends WebViewClient {

    final MallDuibaActivity duibaActivity;

    public MallDuibaWebViewClient(MallDuibaActivity duibaActivity) {
        this.duibaActivity = duibaActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return duibaActivity.handleUrl(view, url);
    }
}
