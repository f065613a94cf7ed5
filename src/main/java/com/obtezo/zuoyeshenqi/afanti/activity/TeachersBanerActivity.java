/*
 * Opens the page named by the web_url intent extra in a WebView under the app-name title, with
 * JavaScript on and the page scaled to fit the screen width. Page navigation events go to a
 * TeacherWebViewClient built around this activity.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.TeacherWebViewClient;

public class TeachersBanerActivity extends BackActionBarActivity {

    public static final String WEB_URL = "web_url";

    WebView webView;
    String url = null;

    @Override
    protected int getLayoutId() {
        return 2130903143;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
        url = getIntent().getStringExtra(WEB_URL);
        webView = (WebView) findViewById(2131624611);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new TeacherWebViewClient(this));
        // The literal is zero, a fully transparent colour, so the background behind the WebView
        // shows until the page draws.
        webView.setBackgroundColor(00000000);
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its own viewport width,
        // then zooms out so the whole width fits on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // A missing or empty extra loads nothing and leaves the view blank.
        if ((url != null) && !url.isEmpty())
            webView.loadUrl(url);
    }
}
