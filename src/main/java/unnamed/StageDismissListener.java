/*
 * On every close of the stage popup, reverts the filter to its last saved state and calls
 * onCancel, which needs a non-null callback.
 */
package unnamed;

import android.widget.PopupWindow;

class StageDismissListener implements PopupWindow.OnDismissListener {
    final StagePopupController owner;

    StageDismissListener(StagePopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        this.owner.selection.restoreState();
        this.owner.callback.onCancel();
    }
}
