/*
 * Reports the network information string from UserAgentBuilder back to the page through the bridge
 * callback. Success means that string is non-empty. A malformed request array is only logged, and
 * no callback is sent.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

class TextResultCallback implements Runnable {
    final BrowserBridge bridge;
    final String json;

    TextResultCallback(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            final JSONArray jsonArray = new JSONArray(this.json);
            final String networkInfo = UserAgentBuilder.getNetworkInfo();
            this.bridge.handleCallBack(jsonArray, !TextUtils.isEmpty(networkInfo), networkInfo);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
