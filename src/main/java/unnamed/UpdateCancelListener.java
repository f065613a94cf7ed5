/*
 * Handles a cancel (such as Back) on the update-offer dialog. When updateType is 0, the forced
 * case, it finishes the host activity. For any other type the dialog just closes.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Back on the update dialog: a forced update leaves the screen, an optional one only closes.
 */
class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final AppUpdateManager manager;

    UpdateCancelListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (manager.updateType == 0) {
            manager.activity.finish();
        }
    }
}
