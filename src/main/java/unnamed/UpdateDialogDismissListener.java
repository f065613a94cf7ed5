/*
 * Dismisses the forced-update offer and opens the manager's download dialog. It does exactly what
 * UpdateDialogOkListener does, for a dialog that offers no skip button.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "立即更新" on a forced update: there is no way to skip, so this button downloads too.
 */
class UpdateDialogDismissListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;

    UpdateDialogDismissListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showDownloadDialog();
    }
}
