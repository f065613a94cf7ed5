/*
 * Click handler for a resend option. It asks the panel's activity to resend the code with option
 * 0, then dismisses the options dialog through the panel.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationPanelClickListener implements View.OnClickListener {
    final VerificationActivity.ResendOptionsListener panel;

    public VerificationPanelClickListener(VerificationActivity.ResendOptionsListener panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.activity.resendCode(0);
        VerificationActivity.ResendOptionsListener.dismissOptionsDialog(this.panel);
    }
}
