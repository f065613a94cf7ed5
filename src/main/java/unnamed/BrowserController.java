/*
 * Sets up a WebView-based browser screen from the views in a WebViewHolder. It then routes back
 * presses, reloads, downloads and file-upload callbacks through that WebView. init must run first:
 * it stores the WebView, progress bar and reload button, applies the settings, and creates the
 * BrowserWebViewClient and BrowserChromeClient that the other methods read. Back handling and the
 * upload callback come from the chrome client. The reload button is wired to ReloadClickListener2,
 * which reads this object's fields directly, and downloads go to DownloadHelper through the inner
 * DownloadStartListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

public class BrowserController
{

    public static final int MAX_COUNT = 3;
    BaseBrowserActivity activity;
    WebView webView;
    ProgressBar progressBar;
    ImageButton reloadButton;
    BrowserChromeClient chromeClient;
    BrowserWebViewClient viewClient;
    DownloadManager downloadManager;
    private static final String DOWNLOAD_ID_KEY = "DOWNLOAD_ID";
    private SharedPreferences preferences;

    /**
     * Public page address, set by init and setUrl; init also passes it to the chrome client's
     * setFileType.
     */
    public String url;

    public BrowserController(BaseBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The holder must already hold a WebView and a reload button, since both are dereferenced
     * here. The progress bar may be null, because DownloadStartListener checks it before use.
     */
    @SuppressLint("NewApi")
    public void init(WebViewHolder holder, boolean isTouchDownload, String url) {
        this.url = url;
        webView = holder.getWebView();
        progressBar = holder.getProgressBar();
        reloadButton = holder.getReloadButton();
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLightTouchEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(true);
        setting.setTextSize(WebSettings.TextSize.NORMAL);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDefaultFontSize(16);
        webView.setLongClickable(false);
        reloadButton.setOnClickListener(new ReloadClickListener2(this));

        // The agent becomes the cached agent, a comma, then the activity's simple class name; for
        // an activity class named FooActivity it ends with ",FooActivity".
        setting.setUserAgentString(UserAgentBuilder.getCachedUserAgent() + "," + activity.getClass().getSimpleName());
        setting.setJavaScriptEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        webView.setDownloadListener(new DownloadStartListener());
        viewClient = new BrowserWebViewClient(activity, webView);
        // chromeClient must exist before isCustomViewShowing, onBackPressed or getUploadMessage
        // are called, since each of them dereferences it.
        chromeClient = new BrowserChromeClient(activity, webView);
        chromeClient.setFileType(url);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Valid only after init, because webView is null until then.
     */
    public void addJsInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCustomViewShowing() {
        return chromeClient.isInHideView();
    }

    /**
     * Always returns true, so the key counts as consumed; keyCode and event are not read. While
     * the chrome client reports a custom view, the key only hides it; otherwise the WebView goes
     * back one page and is made visible again.
     */
    public boolean onBackPressed(int keyCode, KeyEvent event) {
        if (!isCustomViewShowing()) {
            webView.goBack();
            webView.setVisibility(View.VISIBLE);
        } else {
            chromeClient.onHideCustomView();
        }
        return true;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return chromeClient.getUploadMessage();
    }

    @SuppressLint("NewApi")
    public class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            DownloadHelper.download(activity,url);
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
