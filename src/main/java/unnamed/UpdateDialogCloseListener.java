/*
 * Handles the download dialog's cancel button by raising the manager's shared cancelled flag,
 * which the download thread checks, and then dismissing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "取消" on the download dialog: the download thread stops at its next read.
 */
class UpdateDialogCloseListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;

    UpdateDialogCloseListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.cancelled = true;
        dialog.dismiss();
    }
}
