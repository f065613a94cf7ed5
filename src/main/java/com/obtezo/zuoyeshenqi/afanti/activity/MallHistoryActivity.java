/*
 * Shows the user's mall records page from the default host in a WebView. onCreate shows the
 * progress bar at once and shows the error view when no account is logged in. It then syncs
 * cookies for the URL, attaches the clients and loads the page. The separate client and listener
 * classes reach this activity's views through the static getters. The back key steps through the
 * WebView's history before it closes the screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.CookieManager2;
import unnamed.HistoryRetryClickListener;
import unnamed.HistoryWebChromeClient;
import unnamed.HistoryWebViewClient;

@Deprecated
public class MallHistoryActivity extends BackActionBarActivity {
    private static final String ERROR_PAGE_HTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\" /></head><body>网络异常，请重新尝试</body></html>";

    private WebView webView;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private String url;
    private TextView errorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubai;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("我的物品");

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        backButton = (ImageButton) findViewById(R.id.back);
        errorView = (TextView) findViewById(R.id.error_view);
        url = ObtezoUtils.DEFAULT_HOST + "/get_mall_record/";

        progressBar.setVisibility(View.VISIBLE);
        // The error view appears up front without a login, but the page is still requested.
        if(!ObtezoUtils.checkAccountLogin(this)) {
            errorView.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new HistoryRetryClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // Cookies are synced before the clients are set and the page loads, so the first request
        // carries them.
        CookieManager2.syncCookies(url);


        webView.setWebViewClient(new HistoryWebViewClient(this));
        webView.setWebChromeClient(new HistoryWebChromeClient(this));

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity only when the WebView has no earlier page left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static accessors let the clients and listener in other classes reach these private views.
     */
    public static WebView getWebView(MallHistoryActivity activity) {
        return activity.webView;
    }

    public static ProgressBar getLoadingView(MallHistoryActivity activity) {
        return activity.progressBar;
    }

    public static ImageButton getBackButton(MallHistoryActivity activity) {
        return activity.backButton;
    }

    public static TextView getErrorView(MallHistoryActivity activity) {
        return activity.errorView;
    }
}
