/*
 * Routes register-screen messages on the handler's thread. It handles three cases: a
 * verification-code reply, a switch to the SMS verification screen, or a jump to login.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class RegisterMessageHandler extends Handler {
    final RegisterActivity activity;

    public RegisterMessageHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Stops and hides the loading icon, then hands the server reply in obj to parseResponse;
            // a null obj (no reply) passes null.
            case 17:
                RegisterActivity.getLoadingIcon(activity).clearAnimation();
                RegisterActivity.getLoadingIcon(activity).setVisibility(View.INVISIBLE);
                activity.parseResponse(msg.obj != null ? msg.obj.toString() : null);
                break;
            case 29030:
                // 跳转短信验证界面
                Intent intent = new Intent();
                intent.setClass(activity, VerificationActivity.class);
                // If a VerificationActivity is already in the task, CLEAR_TOP closes the
                // activities above it rather than stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extras carry the number stored by setPhoneNumber, the code id and the mode.
                intent.putExtra("PHONE_NUM", RegisterActivity.getPhoneNumber(activity));
                intent.putExtra("VERIFICATION_CODE_ID", activity.verificationCodeId);
                intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", activity
                        .mode);
                // mode is both an extra and the request code, so the result comes back with
                // requestCode equal to mode.
                activity.startActivityForResult(intent, activity.mode);
                break;
            case 18:
                // Case 18 goes to login with a null argument and no extras.
                activity.gotoLoginActivity(null);
                break;
            default:
                break;
        }
    }
}
