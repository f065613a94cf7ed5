/*
 * Submits the entered verification code. It stores the trimmed input on the activity, then calls
 * verifyVerificationCode with the install id, phone number, code id and code. It sends the
 * response to the activity's handler as message 18, for handleVerifyResult.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationSubmitRunnable implements Runnable {
    final VerificationActivity activity;

    public VerificationSubmitRunnable(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The install id is null when no INSTALL_ID preference was saved, and it is passed on as
        // is.
        String InstallID = PrefsManager.getInstance().getString("INSTALL_ID", null);
        // Trimming drops surrounding spaces, so " 123456 " becomes "123456" before it is stored
        // and sent.
        VerificationActivity.setVerificationCode(this.activity, VerificationActivity.getCodeInput(this.activity).getText().toString().trim());
        Logger.debug("VerificationActivity", "phone number " + VerificationActivity.getPhoneNumber(this.activity) + " verification code id " + VerificationActivity.getVerificationCodeId(this.activity));
        String response = ConnectionManager.getInstance().verifyVerificationCode(InstallID, VerificationActivity.getPhoneNumber(this.activity), VerificationActivity.getVerificationCodeId(this.activity), VerificationActivity.getVerificationCode(this.activity));
        Message verifyCodeMessage = new Message();
        verifyCodeMessage.what = 18;
        verifyCodeMessage.obj = response;
        VerificationActivity.getHandler(this.activity).sendMessage(verifyCodeMessage);
    }
}
