/*
 * If the activity is still reconnecting, hands the reconnect check to the UI thread through
 * ReconnectTimeoutUiRunnable; otherwise it does nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ReconnectTimeoutRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public ReconnectTimeoutRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        if (activity.reconnecting) {
            activity.runOnUiThread(new ReconnectTimeoutUiRunnable(this));
        }
    }
}
