/*
 * Starts the verification-code request from the register screen on tap.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class SubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public SubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The input is stored before sendVerificationCode runs, so later reads of the stored phone
        // number get this text.
        RegisterActivity.setPhoneNumber(activity, activity.phoneInput.getText().toString());
        activity.sendVerificationCode();
    }
}
