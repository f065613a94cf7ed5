/*
 * Click handler for the resend control. It starts voice verification on the activity instead of
 * calling resendCode, as the options panel handlers do.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationResendClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    public VerificationResendClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerificationActivity.startVoiceVerification(this.activity);
    }
}
