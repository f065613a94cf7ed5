/*
 * Answers the page's login-state query with the plain string "anonymous" or "login" through the
 * bridge callback, and the success flag is always true. Only ANONYMOUS_USER_S maps to "anonymous".
 * Every other status reports "login", even if it is not a completed login.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONArray;
import org.json.JSONException;

class LoginStateStringCallback implements Runnable {
    final BrowserBridge bridge;
    final String json;

    LoginStateStringCallback(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            final JSONArray jsonArray = new JSONArray(this.json);
            String s;
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
                s = "anonymous";
            }
            else {
                s = "login";
            }
            this.bridge.handleCallBack(jsonArray, true, s);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
