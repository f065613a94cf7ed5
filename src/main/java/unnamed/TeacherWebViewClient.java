/*
 * Keeps navigation inside the WebView: each link first has its cookies synced, then loads in the
 * same view. The title of a finished page becomes the Activity title.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity;

/**
 * Keeps the pages of the teachers' web screen inside its WebView, with the app's cookies, and
 * shows each page's title.
 */
public class TeacherWebViewClient extends WebViewClient {
    final TeachersBanerActivity activity;

    public TeacherWebViewClient(TeachersBanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CookieManager2.syncCookies(url);
        view.loadUrl(url);
        // Returning true tells the WebView the load was handled here, so it does not also load the
        // URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!TextUtils.isEmpty(view.getTitle())) {
            activity.setTitle(view.getTitle());
        }
    }
}
