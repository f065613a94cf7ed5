/*
 * Cancel-button handler for the nickname dialog; it closes the dialog through the owner's
 * dismissDialog and stops any spinner.
 */
package unnamed;

import android.view.View;

class NicknameCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    NicknameCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
