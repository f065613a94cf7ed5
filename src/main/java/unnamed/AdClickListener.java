/*
 * Opens an in-app browser page when an advertisement row is clicked, then records an analytics
 * event. The adapter supplies the hosting activity, which both launches the browser screen and
 * serves as the context for tracking.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

public class AdClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final String targetUrl;
    final String browserTitle;

    public AdClickListener(QuestionSquareListAdapter adapter, String targetUrl, String browserTitle) {
        this.adapter = adapter;
        this.targetUrl = targetUrl;
        this.browserTitle = browserTitle;
    }

    @Override
    public void onClick(View view) {
        // The URL and title travel as the TARGET_URL and BROWSER_TITLE extras, and the
        // ad_post_click event is logged only after startActivity has been called.
        Intent intent = new Intent();
        intent.setClass(QuestionSquareListAdapter.getActivity(adapter), BrowserNewActivity.class);
        intent.putExtra("TARGET_URL", targetUrl);
        intent.putExtra("BROWSER_TITLE", browserTitle);
        QuestionSquareListAdapter.getActivity(adapter).startActivity(intent);
        AnalyticsUtils.trackEvent("ad_post_click", QuestionSquareListAdapter.getActivity(adapter));
    }
}
