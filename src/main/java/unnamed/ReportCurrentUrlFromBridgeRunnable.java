/*
 * Runnable that asks the mall activity's static listener to open registration, passing the bridge
 * activity's web view and the URL it currently shows.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MallDuibaActivity;

public class ReportCurrentUrlFromBridgeRunnable implements Runnable {

    final MallDuibaActivity.JsBridge bridge;

    public ReportCurrentUrlFromBridgeRunnable(MallDuibaActivity.JsBridge invocationHandler) {
        this.bridge = invocationHandler;
    }

    @Override
    public void run() {
        MallDuibaActivity.listener.openRegisterForResult(this.bridge.activity.webView, this.bridge.activity.webView.getUrl());
    }
}
