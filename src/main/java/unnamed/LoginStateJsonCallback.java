/*
 * Answers the page's login-state query with a JSON object string through the bridge callback, and
 * the success flag is always true. Only ANONYMOUS_USER_S produces login_state "anonymous" and
 * nothing else. Every other status yields "login" plus the phone number, user id, QQ, name, grade,
 * gender and secret id read from UserInfo.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginStateJsonCallback implements Runnable {
    final BrowserBridge bridge;
    final String json;

    LoginStateJsonCallback(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // The request array is parsed first, so a malformed request ends in the catch before
            // any user data is read.
            final JSONArray jsonArray = new JSONArray(this.json);
            final JSONObject jsonObject = new JSONObject();
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
                jsonObject.put("login_state", "anonymous");
            }
            else {
                jsonObject.put("login_state", "login");
                jsonObject.put("tel", UserInfo.getInstance().getTelephone());
                jsonObject.put("user_id", UserInfo.getInstance().getUserId());
                jsonObject.put("qq", UserInfo.getInstance().getQQ());
                jsonObject.put("user_name", UserInfo.getInstance().getUserName());
                jsonObject.put("grade", UserInfo.getInstance().getGrade());
                jsonObject.put("gender", UserInfo.getInstance().getSextual());
                jsonObject.put("secret_id", UserInfo.getInstance().getSecretId());
            }
            // The payload is the serialised object; for an anonymous user it is
            // {"login_state":"anonymous"}.
            this.bridge.handleCallBack(jsonArray, true, jsonObject.toString());
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
