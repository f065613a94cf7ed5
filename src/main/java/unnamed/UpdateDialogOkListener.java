/*
 * Closes the update offer and hands over to the manager's download dialog. The offer is dismissed
 * first, so only the download dialog stays on screen.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "更新": downloads the new version with a progress dialog.
 */
class UpdateDialogOkListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;

    UpdateDialogOkListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showDownloadDialog();
    }
}
