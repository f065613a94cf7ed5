/*
 * Records the ps_recommend_receive analytics event, with the adapter's activity, each time a page
 * finishes loading in the recommend web view.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class RecommendWebViewClient extends WebViewClient {
    final QuestionDetailListAdapter adapter;

    public RecommendWebViewClient(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AnalyticsUtils.trackEvent("ps_recommend_receive", QuestionDetailListAdapter.getActivity(this.adapter));
    }
}
