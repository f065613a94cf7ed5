/*
 * A tap on the outside area closes the popup if it is open, and the dismiss listener then drops
 * unconfirmed choices.
 */
package unnamed;

import android.view.View;

class PopupOutsideClickListener implements View.OnClickListener {
    final LevelPopupController owner;

    PopupOutsideClickListener(LevelPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.popup != null && this.owner.popup.isShowing()) {
            this.owner.popup.dismiss();
        }
    }
}
