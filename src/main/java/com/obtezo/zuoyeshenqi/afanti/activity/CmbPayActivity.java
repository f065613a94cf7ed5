/*
 * Opens a payment page in a WebView whose URL is the cmb_url extra, a question mark, and the para
 * extra. setUpWebView enables JavaScript, turns off form saving, password saving and zoom, clears
 * all cookies, loads the URL and then installs CmbPayWebViewClient.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.CmbPayWebViewClient;

/**
 * 在此跳转到招行支付页面
 */
public class CmbPayActivity extends BackActionBarActivity {
    /**
     * Static, so the WebViewClient can reach the current page through getWebView(). It holds a
     * reference to the last created view.
     */
    private static WebView webView;

    public static WebView getWebView(){
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmb_pay;
    }

    /**
     * Errors while removing cookies are swallowed, so the page still loads.
     */
    private void clearCookiesAndLoad(){
        try{
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager= CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }catch(Exception e){
            //清除Cookie失败时忽略
        }
        webView.loadUrl(buildPayUrl());
    }

    private String buildPayUrl(){
        // With cmb_url X and para a=1 the result is X?a=1; a missing extra appears as the text
        // null.
        return getIntent().getStringExtra("cmb_url") + "?" + getIntent().getStringExtra("para");
    }

    public void setUpWebView(){
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        clearCookiesAndLoad();

        //重写WebViewClient
        webView.setWebViewClient(new CmbPayWebViewClient(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("招行支付");

        setUpWebView();
    }

}
