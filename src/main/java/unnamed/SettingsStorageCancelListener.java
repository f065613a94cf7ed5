/*
 * Dialog button action that only dismisses the dialog, so cancelling deletes nothing.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsStorageCancelListener implements CommonDialog.DialogButtonAction {

    final SettingsActivity activity;

    public SettingsStorageCancelListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
