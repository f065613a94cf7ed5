/*
 * Cancel-button handler for the grade dialog; it closes the dialog through the owner's
 * dismissDialog, which stops the loading spinner first.
 */
package unnamed;

import android.view.View;

class GradeCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    GradeCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
