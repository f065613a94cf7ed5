/*
 * Shows a mall web page in a WebView and turns its navigations into app actions. Marker words in a
 * URL can open a page in a new instance of this activity, close back one level with or without a
 * reload, or unwind to the first instance. tel links dial, .apk links go to an external viewer,
 * and two reserved paths carry share data or a login request. Every live instance sits on one
 * static stack whose index 0 is the root. Instances pass a URL back through a result whose code
 * equals requestCode, 100, under the TARGET_URL extra. Closing by the back key uses 99 instead, so
 * the opener keeps its page.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Stack;

import unnamed.CookieManager2;
import unnamed.DuibaRegisterRedirectHandler;
import unnamed.DuibaValueCallback;
import unnamed.LoginEvent;
import unnamed.MallDuibaChromeClient;
import unnamed.MallDuibaWebViewClient;
import unnamed.ReportBridgeStringAltRunnable;
import unnamed.ReportBridgeStringRunnable;
import unnamed.ReportCurrentUrlFromBridgeRunnable;
import unnamed.ReportCurrentUrlRunnable;
import unnamed.UserAgentBuilder;

public class MallDuibaActivity extends BackActionBarActivity {

    public WebView webView;

    /**
     * URL this instance shows. onCreate requires it from the TARGET_URL extra, and a later result
     * or refresh may replace it.
     */
    protected String targetUrl;
    protected String originUrl;
    protected String lastUrl;

    /**
     * Filled together by setShareInfo from the content parameter of a /client/dbshare link.
     */
    protected String shareTitle;
    protected String shareDesc;
    protected String shareIcon;
    protected String shareLink;
    protected Long startTime;
    /**
     * Set on the root instance when a deeper page asks to go back to the root with a refresh.
     * onResume then reloads the start URL and clears it.
     */
    protected Boolean needsRefresh = false;
    protected Boolean loginRequired = false;

    /**
     * Used both as the request code when opening a new instance and as the result code that makes
     * onActivityResult load a returned URL.
     */
    private int requestCode = 100;

    /**
     * Static, so the last instance created replaces it for every instance. Bridge calls and the
     * login path only post their runnables while it is non-null.
     */
    public static PageCallback listener;
    public static final String version = "1.0.8";

    /**
     * When set, a resumed instance whose URL contains homePath past index 0 reloads once and
     * clears the flag.
     */
    public static boolean needReload = false;
    public static String homePath = "/chome/index";

    /**
     * Shared by all instances: pushed in onCreate, removed in closeActivity(Activity) and popped
     * by finishAllButRoot.
     */
    private static Stack<MallDuibaActivity> activityStack;

    @Override
    public void closeActivity() {
        closeWithResult();
    }

    @Override
    public void onCloseAction() {
        closeWithResult();
    }

    /**
     * Removes the instance from the shared stack before finishing it, so the stack size stays
     * equal to the live pages that the size-1 checks in handleUrl rely on.
     */
    public void closeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 设置分享信息
     */
    protected void setShareInfo(String title, String desc, String icon, String link) {
        shareTitle = title;
        shareDesc = desc;
        shareLink = link;
        shareIcon = icon;
    }

    /**
     * Returns true when the URL was handled here and false to leave it to the caller. The current
     * target reloads in place, tel: opens the dialer, and http(s) links are matched first by path
     * and then by marker. Any other scheme returns false.
     */
    public boolean handleUrl(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (targetUrl.equals(url)) {
            view.loadUrl(url);
            return true;
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
            return true;
        }
        else if (url.startsWith("http://") || url.startsWith("https://")){
            // The content parameter must split on a literal pipe into exactly four parts,
            // title|desc|icon|link, such as "a|b|c|d". Any other count is ignored, yet the link is
            // still consumed so the WebView never loads it.
            if ("/client/dbshare".equals(uri.getPath())) {
                String params = uri.getQueryParameter("content");
                if (listener!= null && params != null) {
                    String[] info = params.split("\\|");
                    if (info.length == 4) {
                        setShareInfo(info[0],info[1],info[2],info[3]);
                    }
                }
                return true;
            }
            else if ("/client/dblogin".equals(uri.getPath())) {
                if (listener != null) {
                    webView.post(new ReportCurrentUrlRunnable(this));
                }
                return true;
            }
            else {
                // Markers are found with contains, so the more specific ones must be tested first.
                // A URL holding "dbbackrootrefresh" also contains "dbbackroot" and "dbback", and
                // "dbbackrefresh" contains "dbback", so reordering these branches would pick the
                // wrong action.
                if (url.contains("dbnewopen")) {
                    final Intent intent = new Intent();
                    // The marker is swapped for "none", so ".../item?dbnewopen" opens as
                    // ".../item?none" and will not spawn yet another instance when it loads.
                    String newurl = url.replace("dbnewopen","none");
                    intent.setClass(this, this.getClass());
                    intent.putExtra("TARGET_URL", newurl);
                    startActivityForResult(intent, requestCode);
                } else if (url.contains("dbbackrefresh")){
                    String newurl = url.replace("dbbackrefresh","none");
                    final Intent intent = new Intent();
                    intent.putExtra("TARGET_URL", newurl);
                    // The opener sees resultCode 100 in onActivityResult and loads this rewritten
                    // URL; for example, ".../list?dbbackrefresh" arrives as ".../list?none".
                    setResult(requestCode, intent);
                    closeActivity(this);
                } else if (url.contains("dbbackrootrefresh")){
                    String newurl = url.replace("dbbackrootrefresh","none");
                    // With only one instance there is no root below it, so this page just closes.
                    if( activityStack.size() == 1 ) {
                        closeActivity(this);
                    }
                    else {
                        // Index 0 of the stack is the first instance opened. Flagging it makes its
                        // onResume reload once the pages above it finish.
                        MallDuibaActivity rootActivity = activityStack.get(0);
                        rootActivity.needsRefresh = true;
                        finishAllButRoot();
                    }
                } else if (url.contains("dbbackroot")) {
                    String newurl = url.replace("dbbackroot", "none");
                    if (activityStack.size() == 1) {
                        closeActivity(this);
                    }
                    else {
                        finishAllButRoot();
                    }
                } else if (url.contains("dbback")) {
                    url = url.replace("dbback", "none");
                    closeActivity(this);
                } else if (url.endsWith(".apk") || url.contains(".apk?")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Cookies are synced before the load so the request carries them.
                    CookieManager2.syncAfantiCookies(url);
                    view.loadUrl(url);
                }
                return true;
            }
        }
        return false;
    }

    public void updateTitle(WebView view, String title) {
        setTitle(title);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "NewApi"})
    public void configureWebView() {
        WebSettings ws = webView.getSettings();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents is turned on only for debuggable builds, and only
            // on KitKat and later where the call exists.
            boolean debug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if(debug) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        ws.setJavaScriptEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true); //调整到适合webview的大小
        ws.setLoadWithOverviewMode(true); // 设置WebView是否使用预览模式加载界面。
        ws.setSaveFormData(true);//保存表单数据
        ws.setSavePassword(true);

        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        ws.setSupportZoom(true);
        ws.setTextSize(WebSettings.TextSize.NORMAL);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            ws.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        ws.setSupportMultipleWindows(true);

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);    //开启 database storage API 功能
        ws.setDomStorageEnabled(true);

        // Page script reaches JsBridge under the global name duiba_app.
        webView.addJavascriptInterface(new JsBridge(), "duiba_app");
    }

    /**
     * Methods marked for JavaScript are called from page script off the main thread. Each one
     * therefore posts its work to the WebView's thread, and only when a listener exists.
     */
    public class JsBridge {
        public final MallDuibaActivity activity;

        JsBridge() {
            activity = MallDuibaActivity.this;
        }

        @JavascriptInterface
        public void copyCode(String codeInfo) {
            if (listener != null) {
                webView.post(new ReportBridgeStringRunnable(this, codeInfo));
            }
        }

        @JavascriptInterface
        public void localRefresh(String refreshArgs) {
            if (listener != null) {
                webView.post(new ReportBridgeStringAltRunnable(this, refreshArgs));
            }
        }

        @JavascriptInterface
        public void login() {
            if (listener != null) {
                webView.post(new ReportCurrentUrlFromBridgeRunnable(this));
            }
        }
    }

    /**
     * Pops size minus one instances from the top. A stack of 3 finishes the top 2 and leaves the
     * root at index 0.
     */
    public void finishAllButRoot() {
        int count = activityStack.size();
        for (int i = 0 ; i < count - 1 ; i++) {
            MallDuibaActivity activity = activityStack.pop();
            activity.finish();
        }
    }

    public static int getRequestCode(MallDuibaActivity activity) {
        return activity.requestCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubai;
    }
    //webView等初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("学币商城");
        // A missing TARGET_URL stops creation with an exception, which keeps targetUrl non-null
        // for handleUrl and onResume.
        targetUrl = getIntent().getStringExtra("TARGET_URL");
        if (targetUrl == null) {
            throw new RuntimeException("url can't be blank");
        }
        // Created by the first instance and then shared by all later ones.
        if (activityStack == null) {
            activityStack = new Stack<MallDuibaActivity>();
        }
        activityStack.push(MallDuibaActivity.this);
        webView = (WebView) findViewById(R.id.webview);
        configureWebView();

        String ua = webView.getSettings().getUserAgentString();
        // Hash signs in the default agent become asterisks so that "#" separates only the three
        // parts built next: the cached agent, "Duiba/" with the version, and the original agent.
        ua = ua.replace("#","*");
        webView.getSettings().setUserAgentString(UserAgentBuilder.getCachedUserAgent() + "# Duiba/" + version + "#" + ua);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebChromeClient(new MallDuibaChromeClient(this));
        webView.setWebViewClient(new MallDuibaWebViewClient(this));

        CookieManager2.syncCookies(targetUrl);

        webView.loadUrl(targetUrl);
        this.listener = new DuibaRegisterRedirectHandler(this);

    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // The current target is URL-encoded into the dbredirect parameter of the login page.
        // needsRefresh is cleared so the next onResume does not replace this load.
        String mallUrl = ObtezoUtils.DEFAULT_HOST + "/mall/duiba/login/?dbredirect=" + Uri.encode(targetUrl);
        CookieManager2.syncCookies(mallUrl);
        webView.loadUrl(mallUrl);
        needsRefresh = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            closeWithResult();
            return true;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needsRefresh) {
            targetUrl = getIntent().getStringExtra("TARGET_URL");
            webView.loadUrl(targetUrl);
            this.needsRefresh =  false;
        }
        else if (MallDuibaActivity.needReload && this.targetUrl.indexOf(MallDuibaActivity.homePath) > 0) {
            webView.reload();
            MallDuibaActivity.needReload = false;
        }
        else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                try {
                    String script = "if(window.onDBNewOpenBack){onDBNewOpenBack()}";
                    // evaluateJavascript needs KitKat. If it throws, the same script runs as a
                    // javascript: URL, which is also the only route on older versions.
                    webView.evaluateJavascript(script, new DuibaValueCallback(this));

                } catch (Exception e){
                    webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
                }
            }
            else {
                webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
            }
        }
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        // Only results carrying code 100 and a URL reload this page. closeWithResult sends 99, so
        // a back-key return leaves the page as it was.
        if (resultCode == this.requestCode) {
            if (intent.getStringExtra("TARGET_URL") != null){
                targetUrl = intent.getStringExtra("TARGET_URL");
                webView.loadUrl(targetUrl);
                needsRefresh = false;
            }
        }
    }
    /**
     * Result 99 never equals requestCode, so the opener's onActivityResult ignores it.
     */
    protected void closeWithResult() {
        Intent data = new Intent();
        setResult(99, data);
        closeActivity(MallDuibaActivity.this);
    }

    /**
     * Type of the static listener; the shown code only assigns it and checks it for null.
     */
    public interface PageCallback {
        public void onPageStarted(WebView view,String url);
        public void onPageFinished(WebView view, String url);
        public void onFormSubmitted(WebView view, String title, String desc, String icon, String link);
        public void openRegisterForResult(WebView view, String url);
    }
}
