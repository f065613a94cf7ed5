/*
 * Dialog button action that dismisses the dialog, starts a favorites sync, and then writes
 * SHOW_SYN as true, committed at once.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class SyncDialogListener implements CommonDialog.DialogButtonAction {
    final NewFavoriteListActivity activity;

    public SyncDialogListener(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        NewFavoriteListActivity.startSyncStatic(activity);
        PrefsManager.getInstance().setBoolean("SHOW_SYN", true).commit();
    }
}
