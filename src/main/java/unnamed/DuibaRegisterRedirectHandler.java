/*
 * Page callback for the mall web activity that does nothing on page start, page finish or form
 * submission, and reacts only to a register request by launching the registration screen for a
 * result.
 */
package unnamed;

import android.content.Intent;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class DuibaRegisterRedirectHandler implements MallDuibaActivity.PageCallback {

    final MallDuibaActivity activity;

    public DuibaRegisterRedirectHandler(MallDuibaActivity duibaWebViewActivity) {
        this.activity = duibaWebViewActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String value) {
    }

    @Override
    public void onPageStarted(WebView webView, String value) {
    }

    @Override
    public void onFormSubmitted(WebView webView, String first, String second, String third, String fourth) {
    }

    /**
     * The url argument is not used; the request code is read from the activity, and the result
     * returns to that activity's onActivityResult under that code.
     */
    @Override
    public void openRegisterForResult(WebView webView, String url) {
        this.activity.startActivityForResult(new Intent(this.activity, RegisterActivity.class), MallDuibaActivity.getRequestCode(this.activity));
    }
}
