/*
 * Cancel-button handler for the invite-code dialog; it closes the dialog through the owner's
 * dismissDialog and stops any spinner.
 */
package unnamed;

import android.view.View;

class InviteCodeCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    InviteCodeCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
