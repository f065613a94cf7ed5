/*
 * A tap on the outside area closes the stage popup if it is open, and the dismiss listener then
 * drops unconfirmed choices.
 */
package unnamed;

import android.view.View;

class StageOutsideClickListener implements View.OnClickListener {
    final StagePopupController owner;

    StageOutsideClickListener(StagePopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.popup != null && this.owner.popup.isShowing()) {
            this.owner.popup.dismiss();
        }
    }
}
