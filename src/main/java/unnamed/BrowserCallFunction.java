/*
 * Parses the page's JSON array and passes its first element, as a string, to the browser
 * activity's parseShareConfig. The boolean result goes back through the bridge callback as the
 * success flag, with an empty payload. Nothing happens when the bridge's activity is not a
 * BaseBrowserActivity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class BrowserCallFunction implements Runnable {
    final BrowserBridge bridge;
    final String json;

    BrowserCallFunction(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            try {
                final JSONArray jsonArray = new JSONArray(this.json);
                final boolean parseShareConfig = ((BaseBrowserActivity)this.bridge.activity).parseShareConfig(jsonArray.getString(0));
                this.bridge.handleCallBack(jsonArray, parseShareConfig, "");
            }
            catch (JSONException ex) {
                // A malformed array, or a missing first element, lands here before any callback is
                // sent, and the error is only logged.
                ex.printStackTrace();
            }
        }
    }
}
