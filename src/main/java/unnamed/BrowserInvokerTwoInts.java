/*
 * Holds the fetch and back codes, a call URL and a function name. When run, it forwards them to
 * the browser activity's onPayUnsupportedSimple. A bridge whose activity is of another type gets
 * no call.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class BrowserInvokerTwoInts implements Runnable {
    final BrowserBridge bridge;
    final int backUrlCode;
    final String callFunction;
    final String callUrl;
    final int fetchUrlCode;

    /**
     * Unlike the three-code variant, this one takes no empty-URL code.
     */
    BrowserInvokerTwoInts(final BrowserBridge bridge, final int fetchUrlCode, final int backUrlCode, final String callUrl, final String callFunction) {
        this.bridge = bridge;
        this.fetchUrlCode = fetchUrlCode;
        this.backUrlCode = backUrlCode;
        this.callUrl = callUrl;
        this.callFunction = callFunction;
    }

    @Override
    public void run() {
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            ((BaseBrowserActivity)this.bridge.activity).onPayUnsupportedSimple(this.fetchUrlCode, this.backUrlCode, this.callUrl, this.callFunction);
        }
    }
}
