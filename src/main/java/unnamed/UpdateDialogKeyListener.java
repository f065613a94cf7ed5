/*
 * Handles the back key on the update dialog. When closeHidden is set, back logs an event, finishes
 * the activity with result code 64 and consumes the key; otherwise it logs a different event and
 * lets the dialog handle back as usual.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
    final DialogCreators.UpdateDialogCreator updateDialogHolder;

    UpdateDialogKeyListener(DialogCreators.UpdateDialogCreator creator) {
        this.updateDialogHolder = creator;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back key-down acts here. Key-up events and all other keys return false, so they
        // pass through.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (this.updateDialogHolder.closeHidden) {
            AnalyticsUtils.trackEvent("exist_app_when_updatedialog_show_by_press_back", this.updateDialogHolder.activity);
            this.updateDialogHolder.activity.setResult(64);
            this.updateDialogHolder.activity.finish();
            return true;
        } else {
            AnalyticsUtils.trackEvent("close_updatedialog_by_press_back", this.updateDialogHolder.activity);
            return false;
        }
    }
}
