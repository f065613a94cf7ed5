/*
 * Retry handler for the mall history page: it hides the error view, shows the loading view,
 * replaces the page body with a "loading..." placeholder and reloads the web view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallHistoryActivity;

public class HistoryRetryClickListener implements View.OnClickListener {

    final MallHistoryActivity activity;

    public HistoryRetryClickListener(MallHistoryActivity mallHistoryActivity) {
        this.activity = mallHistoryActivity;
    }

    @Override
    public void onClick(View view) {
        MallHistoryActivity.getErrorView(this.activity).setVisibility(View.GONE);
        MallHistoryActivity.getLoadingView(this.activity).setVisibility(View.VISIBLE);
        // The script overwrites the current body before the reload, so the old error content is
        // replaced by the placeholder until the new page draws.
        MallHistoryActivity.getWebView(this.activity).loadUrl("javascript:document.body.innerHTML=\"" + "加载中..." + "\"");
        MallHistoryActivity.getWebView(this.activity).reload();
    }
}
