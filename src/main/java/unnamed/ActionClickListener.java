/*
 * Click handler that closes the given ProfileEditDialogs by calling its dismissDialog on every
 * click.
 */
package unnamed;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    ActionClickListener(ProfileEditDialogs dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dismissDialog();
    }
}
