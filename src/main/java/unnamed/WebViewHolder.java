/*
 * Carries the WebView, progress bar and reload button that BrowserController.init reads. All three
 * start null. The WebView and reload button must be set before init, since init dereferences both,
 * while the download listener tolerates a null progress bar.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

public class WebViewHolder
{
    private WebView webView;
    private ProgressBar progressBar;
    private ImageButton reloadButton;

    public WebView getWebView()
    {
        return webView;
    }

    public void setWebView(WebView webView)
    {
        this.webView = webView;
    }

    public void setReloadButton(ImageButton reloadButton)
    {
        this.reloadButton = reloadButton;
    }

    public void setProgressBar(ProgressBar progressBar)
    {
        this.progressBar = progressBar;
    }

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    public ImageButton getReloadButton()
    {
        return reloadButton;
    }
}
