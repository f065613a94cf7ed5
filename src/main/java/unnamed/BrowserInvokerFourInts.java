/*
 * Holds the arguments of a pay-completed event. When run, it passes them unchanged to the browser
 * activity's onPayCompleted. If the bridge's activity is not a BaseBrowserActivity, nothing
 * happens.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class BrowserInvokerFourInts implements Runnable {
    final BrowserBridge bridge;
    final int backUrlCode;
    final int emptyUrlCode;
    final int errorUrlCode;
    final int fetchUrlCode;
    final String payData;
    final String payName;
    final int serverType;

    /**
     * Takes the fetch, back, empty and error codes first, then payData, serverType and payName.
     * This is the same order in which run forwards them to onPayCompleted.
     */
    BrowserInvokerFourInts(final BrowserBridge bridge, final int fetchUrlCode, final int backUrlCode, final int emptyUrlCode, final int errorUrlCode, final String payData, final int serverType, final String payName) {
        this.bridge = bridge;
        this.fetchUrlCode = fetchUrlCode;
        this.backUrlCode = backUrlCode;
        this.emptyUrlCode = emptyUrlCode;
        this.errorUrlCode = errorUrlCode;
        this.payData = payData;
        this.serverType = serverType;
        this.payName = payName;
    }

    @Override
    public void run() {
        // The instanceof test guards the cast, because the bridge's activity field can hold other
        // activity types.
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            ((BaseBrowserActivity)this.bridge.activity).onPayCompleted(this.fetchUrlCode, this.backUrlCode, this.emptyUrlCode, this.errorUrlCode, this.payData, this.serverType, this.payName);
        }
    }
}
