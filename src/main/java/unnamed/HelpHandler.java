/*
 * Handles the help screen's loading steps on the looper of the thread that creates it, since the
 * no-argument Handler constructor binds to that thread. Code 424535 shows the progress bar at 25.
 * Code 1814 moves it to 50 and loads the value stored by setHelpTitle into the WebView.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

public class HelpHandler extends Handler {
    final HelpActivity activity;

    public HelpHandler(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 424535:
                HelpActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
                HelpActivity.getProgressBar(this.activity).setProgress(25);
                return;
            case 1814:
                HelpActivity.getProgressBar(this.activity).setProgress(50);
                // A null value leaves the WebView unloaded, with the bar stopped at 50.
                if (HelpActivity.getHelpTitle(this.activity) != null) {
                    HelpActivity.getWebView(this.activity).loadUrl(HelpActivity.getHelpTitle(this.activity));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
