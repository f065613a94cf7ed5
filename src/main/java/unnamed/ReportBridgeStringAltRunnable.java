/*
 * Runnable that forwards a bridge string to the mall activity's static listener as onPageFinished,
 * passing the web view of the bridge's activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class ReportBridgeStringAltRunnable implements Runnable {

    final MallDuibaActivity.JsBridge bridge;
    final String value;

    public ReportBridgeStringAltRunnable(MallDuibaActivity.JsBridge invocationHandler, String value) {
        this.bridge = invocationHandler;
        this.value = value;
    }

    @Override
    public void run() {
        MallDuibaActivity.listener.onPageFinished(this.bridge.activity.webView, this.value);
    }
}
