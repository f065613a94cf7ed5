/*
 * Shows JavaScript alerts from the activity's WebView through the app's AlertHelper. Progress
 * updates get the default WebChromeClient behaviour.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.HowToBuyPrepaidCardActivity;

public class HowToBuyWebChromeClient extends WebChromeClient {

    final HowToBuyPrepaidCardActivity activity;

    public HowToBuyWebChromeClient(HowToBuyPrepaidCardActivity howToBuyPrepaidCardActivity) {
        activity = howToBuyPrepaidCardActivity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertHelper alertHelper = new AlertHelper(activity);
        alertHelper.show(message);
        // Confirming at once releases the page's script, which waits until the JsResult is
        // answered. Returning true tells the WebView not to show its own alert dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
