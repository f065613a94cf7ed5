/*
 * Holds the arguments of a pay-unsupported event: three codes, plus a call URL and a function
 * name. When run, it forwards them to the browser activity's onPayUnsupported. Activities of any
 * other type get no call.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class BrowserInvokerThreeInts implements Runnable {
    final BrowserBridge bridge;
    final int backUrlCode;
    final String callFunction;
    final String callUrl;
    final int emptyUrlCode;
    final int fetchUrlCode;

    BrowserInvokerThreeInts(final BrowserBridge bridge, final int fetchUrlCode, final int backUrlCode, final int emptyUrlCode, final String callUrl, final String callFunction) {
        this.bridge = bridge;
        this.fetchUrlCode = fetchUrlCode;
        this.backUrlCode = backUrlCode;
        this.emptyUrlCode = emptyUrlCode;
        this.callUrl = callUrl;
        this.callFunction = callFunction;
    }

    @Override
    public void run() {
        // The type check guards the cast, since the bridge may hold an activity that is not a
        // browser activity.
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            ((BaseBrowserActivity)this.bridge.activity).onPayUnsupported(this.fetchUrlCode, this.backUrlCode, this.emptyUrlCode, this.callUrl, this.callFunction);
        }
    }
}
