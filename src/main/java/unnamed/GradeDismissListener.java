/*
 * Resets the owner's gradeIndex to -1 when the grade dialog closes, so a later dialog does not
 * inherit an old selection.
 */
package unnamed;

import android.content.DialogInterface;

class GradeDismissListener implements DialogInterface.OnDismissListener {
    final ProfileEditDialogs owner;

    GradeDismissListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.gradeIndex = -1;
    }
}
