/*
 * Resets the owner's gender selection to -1 when the gender dialog closes, so a later
 * showGenderDialog starts unselected unless the stored gender matches.
 */
package unnamed;

import android.content.DialogInterface;

class GenderDismissListener implements DialogInterface.OnDismissListener {
    final ProfileEditDialogs owner;

    GenderDismissListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.sexIndex = -1;
    }
}
