/*
 * On every close of the level popup, reverts the filter to its last saved state and calls
 * onCancel, which needs a non-null callback.
 */
package unnamed;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final LevelPopupController owner;

    PopupDismissListener2(LevelPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        this.owner.selection.restoreState();
        this.owner.callback.onCancel();
    }
}
