/*
 * Reload button handler for the mall WebView. It hides the right button, shows the progress bar
 * and replaces the page body with loading text through a javascript: URL. It then reloads the
 * page, so the text stays until the new page arrives.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;

public class MallReloadClickListener implements View.OnClickListener {

    final MallActivity mallActivity;

    public MallReloadClickListener(MallActivity activity) {
        mallActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mallActivity.rightButton.setVisibility(View.GONE);
        mallActivity.progressBar.setVisibility(View.VISIBLE);

        mallActivity.webView.loadUrl("javascript:document.body.innerHTML=\"" + "加载中..." + "\"");

        mallActivity.webView.reload();
    }
}
