/*
 * Cancel listener for the resend options dialog. It holds the ResendOptionsListener panel, but
 * cancelling the dialog triggers no action here.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationPanelCancelListener implements DialogInterface.OnCancelListener {
    final VerificationActivity.ResendOptionsListener panel;

    public VerificationPanelCancelListener(VerificationActivity.ResendOptionsListener panel) {
        this.panel = panel;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
