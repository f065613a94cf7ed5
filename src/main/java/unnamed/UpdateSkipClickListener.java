/*
 * Records a skip_update analytics event for the activity and closes the dialog. Nothing is stored,
 * so the same offer can return on the next check.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "下次更新": closes the dialog; the update is offered again on the next check.
 */
class UpdateSkipClickListener implements DialogInterface.OnClickListener {
    final AppUpdateManager manager;

    UpdateSkipClickListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.trackEvent("skip_update", manager.activity);
        dialog.dismiss();
    }
}
