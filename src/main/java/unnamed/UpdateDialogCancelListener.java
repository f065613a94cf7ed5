/*
 * Sets the manager's shared cancelled flag when the download dialog is cancelled. This is the same
 * flag the "取消" button sets, so both ways stop the download alike.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Back on the download dialog stops the download like "取消".
 */
class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {
    final AppUpdateManager manager;

    UpdateDialogCancelListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.cancelled = true;
    }
}
