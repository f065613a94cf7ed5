/*
 * Background request for a verification code. It picks a request type from the activity's mode and
 * calls getVerificationCodeWithBase64 with the token, phone number, that type and the code type.
 * It sends the response to the activity's handler as message 17, which VerificationMessageHandler
 * routes to handleSendCodeResponse.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationCodeFetchThread extends Thread {
    final VerificationActivity activity;
    final int codeType;
    final String token;

    public VerificationCodeFetchThread(VerificationActivity activity, String token, int codeType) {
        this.activity = activity;
        this.token = token;
        this.codeType = codeType;
    }

    @Override
    public void run() {
        Message verificationCodeMessage;
        String response = null;
        // Mode 1 sends type 1, modes 2 and 3 send type 2, and mode 5 sends type 4; any other mode
        // makes no request.
        if (VerificationActivity.getMode(this.activity) == 1) {
            response = ConnectionManager.getInstance().getVerificationCodeWithBase64(this.token, VerificationActivity.getPhoneNumber(this.activity), 1, this.codeType);
        } else if (VerificationActivity.getMode(this.activity) == 2 || VerificationActivity.getMode(this.activity) == 3) {
            response = ConnectionManager.getInstance().getVerificationCodeWithBase64(this.token, VerificationActivity.getPhoneNumber(this.activity), 2, this.codeType);
        } else if (VerificationActivity.getMode(this.activity) == 5) {
            response = ConnectionManager.getInstance().getVerificationCodeWithBase64(this.token, VerificationActivity.getPhoneNumber(this.activity), 4, this.codeType);
        }
        // The message is sent even when no request was made or the request returned null, so the
        // handler gets a message whose obj may be null.
        verificationCodeMessage = new Message();
        verificationCodeMessage.obj = response;
        verificationCodeMessage.what = 17;
        VerificationActivity.getHandler(this.activity).sendMessage(verificationCodeMessage);
    }
}
