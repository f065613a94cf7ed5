/*
 * Dialog button action that only closes the dialog it is given, leaving settings unchanged.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsDialogDismissListener implements CommonDialog.DialogButtonAction {

    final SettingsActivity activity;

    public SettingsDialogDismissListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
