/*
 * Shows the recharge page in a WebView. bindViews configures the view, installs
 * RechargeWebViewClient and syncs cookies for the home page; onResume loads that page each time
 * the fragment resumes. The client keeps http, https and file links inside the view unless they
 * contain newPage, which opens a separate browser screen. Links with any other scheme go to the
 * system as ACTION_VIEW. A load error reveals the reload button, and a finished page hides the
 * progress bar.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class WebRechargeFragment extends CallbackFragment {

    private WebView webView;
    protected ProgressBar progressBar;

    private ImageButton reloadButton;

    /**
     * Built from the default host and a fixed path; it is used both to sync cookies and as the
     * page loaded on resume.
     */
    private String homeUrl = ObtezoUtils.DEFAULT_HOST+ "/static/web_project/recharge_coupon/charge_index.html";

    public String url;

    /**
     * 绑定视图入口
     */
    private void bindViews(View root){
        reloadButton = (ImageButton)root.findViewById(R.id.ib_reload);
        progressBar = (ProgressBar)root.findViewById(R.id.pb);
        webView = (WebView)root.findViewById(R.id.wv_web_page_detail);
        configureWebView(webView);

        webView.setWebViewClient(new RechargeWebViewClient());
        // Runs from onCreateView, so cookies are synced before onResume makes its first load.
        CookieManager2.syncCookies(homeUrl);
    }

    /**
     * 配置WebView
     */
    private void configureWebView(WebView webView){
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // Example: a platform agent containing a#b becomes a*b, so the final agent is the cached
        // agent, #mall#, then a*b; splitting on # then gives exactly three parts, as long as the
        // cached part itself has no #.
        String oldUserAgent = webView.getSettings().getUserAgentString();
        oldUserAgent = oldUserAgent.replace("#","*");
        //#作为分段的分隔符,原User-Agent中的#替换为*
        String newUserAgent = UserAgentBuilder.getCachedUserAgent()
                + "#"
                + "mall"
                + "#"
                + oldUserAgent;
        webView.getSettings().setUserAgentString(newUserAgent);
    }

    public void showReloadButton(){
        reloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the bar visible on every update and hides it again once progress reaches 100 or more.
     */
    public void updateProgress(int progress){
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        if(progress >= 100){
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_web_recharge,container,false);
        bindViews(content);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so coming back to this screen restarts the page from the home
        // URL.
        if(!TextUtils.isEmpty(homeUrl)){
            webView.loadUrl(homeUrl);
        }

    }

    private class ProgressChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }
    }

    private class RechargeWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if(uri != null && uri.getScheme() == null){
                //没有scheme时补上http://
                url = "http://" + url;
            }

            // startsWith http already matches https URLs; file URLs are also kept inside the
            // WebView.
            if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
                if (url.contains("newPage")) {
                    //包含newPage的url在新的页面中打开
                    Intent intent = new Intent(getActivity(), BrowserNewActivity.class);
                    // Every occurrence of newPage is replaced with none before the URL goes to the
                    // new screen, and returning true stops this WebView from loading it.
                    intent.putExtra("TARGET_URL", url.replace("newPage", "none"));
                    startActivity(intent);
                    return true;
                } else {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
            }else{
                // Other schemes go to whichever app handles them; if none does, the exception is
                // only printed, and the URL is still consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Reached only from the non-web branch; true tells the WebView not to load the URL.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older error callback takes a code and description; the reload button stays
            // visible once shown, because nothing here hides it.
            showReloadButton();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the bar on every finished page, even when the progress updates never reached
            // 100.
            progressBar.setVisibility(View.GONE);
        }
    }

}
