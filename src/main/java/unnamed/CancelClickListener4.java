/*
 * Cancel-button handler for the identity dialog; it closes the dialog through the owner's
 * dismissDialog.
 */
package unnamed;

import android.view.View;

class CancelClickListener4 implements View.OnClickListener {
    final ProfileEditDialogs owner;

    CancelClickListener4(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
