/*
 * Runnable that forwards a bridge string to the mall activity's static listener as onPageStarted,
 * with the web view taken from the bridge's activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class ReportBridgeStringRunnable implements Runnable {

    final MallDuibaActivity.JsBridge bridge;
    final String value;

    public ReportBridgeStringRunnable(MallDuibaActivity.JsBridge invocationHandler, String value) {
        this.bridge = invocationHandler;
        this.value = value;
    }

    @Override
    public void run() {
        MallDuibaActivity.listener.onPageStarted(this.bridge.activity.webView, this.value);
    }
}
