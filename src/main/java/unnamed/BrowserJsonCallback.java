/*
 * Passes the first object in the page's JSON array to the browser activity's startRecording. The
 * result goes back through the bridge: success means the returned string is non-empty, and that
 * string is the payload. Non-browser activities are skipped.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.BaseBrowserActivity;

import org.json.JSONArray;
import org.json.JSONException;

class BrowserJsonCallback implements Runnable {
    final BrowserBridge bridge;
    final String json;

    BrowserJsonCallback(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        if (this.bridge.activity instanceof BaseBrowserActivity) {
            try {
                final JSONArray jsonArray = new JSONArray(this.json);
                final String startRecording = ((BaseBrowserActivity)this.bridge.activity).startRecording(jsonArray.getJSONObject(0));
                // A null or empty return from startRecording counts as failure, because
                // TextUtils.isEmpty treats both as empty.
                this.bridge.handleCallBack(jsonArray, !TextUtils.isEmpty(startRecording), startRecording);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
