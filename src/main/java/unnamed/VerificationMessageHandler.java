/*
 * Routes verification messages on the handler's thread. A message with what 17 carries the
 * send-code response to handleSendCodeResponse, and what 18 carries the verify response to
 * handleVerifyResult; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationMessageHandler extends Handler {
    final VerificationActivity activity;

    public VerificationMessageHandler(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 17:
                // A null obj is passed on as null rather than turned into a string, so
                // handleSendCodeResponse receives null when the request made no response.
                this.activity.handleSendCodeResponse(message.obj == null ? null : message.obj.toString());
                return;
            case 18:
                VerificationActivity.handleVerifyResult(this.activity, message.obj);
                return;
            default:
                return;
        }
    }
}
