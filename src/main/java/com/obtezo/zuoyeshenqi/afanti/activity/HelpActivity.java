/*
 * Shows help content in a WebView with JavaScript enabled and a bridge object, exposed as obtezo,
 * whose single method opens the customer service call dialog. onCreate configures the view,
 * attaches HelpWebViewClient and HelpWebChromeClient, and then starts a HelpLoadThread given the
 * activity. The static accessors hand the private web view, progress bar, handler and title to
 * classes outside. The back key steps back through web history before leaving.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CustomerServiceDialog;
import unnamed.HelpHandler;
import unnamed.HelpLoadThread;
import unnamed.HelpWebChromeClient;
import unnamed.HelpWebViewClient;

public class HelpActivity extends BackActionBarActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private static final int TIMEOUT_MS = 424535;
    private Handler handler = new HelpHandler(this);
    private String helpTitle;

    private static final int LEGACY_REQUEST_CODE = 1814;

    public static ProgressBar getProgressBar(HelpActivity activity) {
        return activity.progressBar;
    }
    
    class JsBridge {
        /**
         * The private constructor leaves creation to HelpActivity, which registers one instance in
         * onCreate.
         */
        private JsBridge() {}

        // The page's JavaScript calls this method by its name through the "obtezo" interface
        @JavascriptInterface
        public void a() {
            CustomerServiceDialog.showCallDialog(HelpActivity.this);
        }
    }
    
    /**
     * Returns the value it stores, so a caller can set and use the title in one expression.
     */
    public static String setHelpTitle(HelpActivity activity, String var) {
        activity.helpTitle = var;
        return var;
    }

    public static String getHelpTitle(HelpActivity activity) {
        return activity.helpTitle;
    }

    @Override
    protected int getLayoutId () {
        return R.layout.activity_help;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("帮助");
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar_help);
        webView = (WebView) this.findViewById(R.id.webview_help);

        // 可用js交互
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to the page's scripts as window.obtezo, so the page can open the customer
        // service call dialog.
        webView.addJavascriptInterface(new JsBridge(), "obtezo");
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new HelpWebChromeClient(this));
        // Started last, after the web view and both clients are set, so everything reachable
        // through the accessors is already in place.
        HelpLoadThread helpLoadThread = new HelpLoadThread(this);
        helpLoadThread.start();
    }

    public static Handler getHandler(HelpActivity activity) {
        return activity.handler;
    }

    public static WebView getWebView(HelpActivity activity) {
        return activity.webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Back with web history goes one page back and is consumed; any other key, or back on the
        // first page, goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
}
