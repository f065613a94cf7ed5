/*
 * Cancel-button handler for the QQ dialog; it closes the dialog through the owner's dismissDialog.
 */
package unnamed;

import android.view.View;

class QqCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    QqCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
