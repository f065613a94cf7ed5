/*
 * Click handler for sending the code. When the network is available it asks the activity to resend
 * the code with option 0; otherwise it only shows a short toast saying the network is unavailable.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationSendClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    public VerificationSendClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (LoginChecker.isNetworkAvailable()) {
            this.activity.resendCode(0);
        } else {
            ToastUtil2.showShort("当前网络不可用");
        }
    }
}
