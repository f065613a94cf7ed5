/*
 * Cancel-button handler for the birthday dialog that closes it through the owner's dismissDialog,
 * which also stops the loading spinner.
 */
package unnamed;

import android.view.View;

class BirthdayCancelClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    BirthdayCancelClickListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
