/*
 * Shows a web page whose address comes from the "TARGET_URL" extra and whose title comes from the
 * "TITLE" extra. JavaScript is on, and PrepaidWebViewClient and HowToBuyWebChromeClient are
 * attached before the load starts. The back key walks back through the page history before
 * reaching the superclass.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.HowToBuyWebChromeClient;
import unnamed.PrepaidWebViewClient;

public class HowToBuyPrepaidCardActivity extends BackActionBarActivity {

    private WebView webView;
    private String targetUrl;
    /**
     * A complete HTML page whose meta tag declares UTF-8, so its Chinese network-error text
     * displays correctly when loaded from a string.
     */
    public static final String NETWORK_ERROR_HTML = "<html><head>" +
            "<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\" /></head>" +
            "<body>网络异常，请重新尝试</body></html>";

    public static WebView getWebView(HowToBuyPrepaidCardActivity activity) {
        return activity.webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_how_to_buy_prepaid_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cardName = getIntent().getStringExtra("TITLE");
        setTitle(cardName);
        webView = (WebView) this.findViewById(R.id.webView_how_to_buy_prepaid_card);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        targetUrl = getIntent().getStringExtra("TARGET_URL");
        // Clients are set before loadUrl so they see the very first load.
        webView.setWebViewClient(new PrepaidWebViewClient(this));
        webView.setWebChromeClient(new HowToBuyWebChromeClient(this));
        webView.loadUrl(targetUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }
}
