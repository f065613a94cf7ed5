/*
 * Cancel-button handler for the real-name dialog; it closes the dialog through the owner's
 * dismissDialog and stops any spinner.
 */
package unnamed;

import android.view.View;

class RealNameCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    RealNameCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
