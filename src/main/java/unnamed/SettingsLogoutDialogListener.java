/*
 * Confirm action for the logout dialog: it dismisses the dialog first, then calls
 * SettingsActivity.logout, so the dialog is gone before logging out starts.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsLogoutDialogListener implements CommonDialog.DialogButtonAction {

    final SettingsActivity activity;

    public SettingsLogoutDialogListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        activity.logout();
    }
}
