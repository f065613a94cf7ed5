/*
 * Opens the registration screen unless the application reports a successful account login. After a
 * successful login it shows the DuoMeng offer wall through the reflection helper instead. Every
 * status other than ACCOUNT_LOGIN_SUCCESS_S, including anonymous use, leads to registration.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class LoginRequiredAction implements Runnable {
    final BrowserBridge bridge;

    LoginRequiredAction(final BrowserBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            this.bridge.activity.startActivity(new Intent(this.bridge.activity, RegisterActivity.class));
        }
        else {
            DuoMengReflectionHelper.showOfferWall(this.bridge.activity);
        }
    }
}
