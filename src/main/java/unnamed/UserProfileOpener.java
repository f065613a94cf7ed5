/*
 * Builds a User from the page's JSON and opens the matching profile screen. If the id matches the
 * current user's, a logged-in user goes to MainActivity on the tab ActivityRouter gives for 14,
 * and an anonymous user goes to registration. Any other id opens PersonalityOthersActivity with
 * the User as an extra. Invalid JSON shows the toast "参数出错" instead.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UserProfileOpener implements Runnable {
    final BrowserBridge bridge;
    final String json;

    UserProfileOpener(final BrowserBridge bridge, final String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            final User personality = new User(new JSONObject(this.json));
            if (personality.getUserId() == UserInfo.getInstance().getUserId()) {
                // Only ANONYMOUS_USER_S sends the user to registration. Every other status, not
                // just a successful login, opens the main screen.
                if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
                    this.bridge.activity.startActivity(new Intent(this.bridge.activity, MainActivity.class).putExtra("TARGET_TAB", ActivityRouter.getTabTitle(14)));
                }
                else {
                    this.bridge.activity.startActivity(new Intent(this.bridge.activity, RegisterActivity.class));
                }
            }
            else {
                // The User is placed in the intent as an extra, so it must be Serializable or
                // Parcelable for this putExtra call to compile.
                this.bridge.activity.startActivity(new Intent(this.bridge.activity, PersonalityOthersActivity.class).putExtra("USER", personality));
            }
        }
        catch (JSONException ex) {
            ToastUtil2.showShort("参数出错");
            ex.printStackTrace();
        }
    }
}
