/*
 * Worker thread that asks the server for a verification code and posts the reply to the register
 * handler as message 17.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

/**
 * Requests a verification code; the request type depends on the activity mode.
 */
public class VerifyCodeThread extends Thread {
    final RegisterActivity activity;
    final String phoneNumber;

    public VerifyCodeThread(RegisterActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        String code = null;
        // mode picks the request type: 1 or 4 send type 1, 2 or 3 send type 2, and 5 sends type 4.
        // Any other mode makes no request and posts a null obj.
        if (activity.mode == 1 || activity.mode == 4) {
            // Both the constructor's number and the number stored on the activity are passed.
            code = ConnectionManager.getInstance()
                    .getVerificationCodeWithBase64(phoneNumber,
                            RegisterActivity.getPhoneNumber(activity), 1, 0);
        } else if (activity.mode == 2 || activity.mode == 3) {
            code = ConnectionManager.getInstance().getVerificationCodeWithBase64(phoneNumber,
                    RegisterActivity.getPhoneNumber(activity), 2, 0);
        } else if (activity.mode == 5) {
            code = ConnectionManager.getInstance().getVerificationCodeWithBase64(phoneNumber,
                    RegisterActivity.getPhoneNumber(activity), 4, 0);
        }

        // Posts what 17 with the result string as obj, which the register handler hands to
        // parseResponse.
        Message message = new Message();
        message.obj = code;
        message.what = 17;
        RegisterActivity.getHandler(activity).sendMessage(message);
    }
}
