/*
 * Resets the owner's identityIndex to -1 when the identity dialog closes, so a later dialog does
 * not inherit the old selection.
 */
package unnamed;

import android.content.DialogInterface;

class IdentityDismissListener implements DialogInterface.OnDismissListener {
    final ProfileEditDialogs owner;

    IdentityDismissListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.identityIndex = -1;
    }
}
