/*
 * WebChromeClient that passes each page title reported by the WebView, together with the view, to
 * the mall activity's updateTitle.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class MallDuibaChromeClient extends WebChromeClient {

    final MallDuibaActivity activity;

    public MallDuibaChromeClient(MallDuibaActivity duibaActivity) {
        activity = duibaActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        activity.updateTitle(view, title);
    }
}
