/*
 * Progress callback for the help WebView. It hides the bar once the page has content height; until
 * then it continues the bar from 50, where HelpHandler left it.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

public class HelpWebChromeClient extends WebChromeClient {
    final HelpActivity activity;

    public HelpWebChromeClient(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (HelpActivity.getWebView(this.activity).getContentHeight() != 0) {
            HelpActivity.getProgressBar(this.activity).setVisibility(View.GONE);
            return;
        }
        HelpActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
        // Maps WebView progress 0–100 onto 50–100, so a progress of 40 shows as 70.
        HelpActivity.getProgressBar(this.activity).setProgress((newProgress / 2) + 50);
    }
}
