/*
 * Forwards a call URL and a function name to the browser activity's loadShareImage when run.
 * Activities that are not a BaseBrowserActivity are left untouched.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

class ShareImageLoader implements Runnable {
    final BrowserBridge bridge;
    final String callFunction;
    final String callUrl;

    ShareImageLoader(final BrowserBridge bridge, final String callUrl, final String callFunction) {
        this.bridge = bridge;
        this.callUrl = callUrl;
        this.callFunction = callFunction;
    }

    @Override
    public void run() {
        // The type check guards the cast, because the bridge can hold any activity.
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            ((BaseBrowserActivity)this.bridge.activity).loadShareImage(this.callUrl, this.callFunction);
        }
    }
}
