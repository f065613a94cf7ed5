/*
 * Confirm handler for the identity dialog that sends the chosen IDENTITIES entry to the owner's
 * listener, or shows a short toast when nothing is chosen.
 */
package unnamed;

import android.view.View;

class IdentityConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;

    IdentityConfirmListener(ProfileEditDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            // identityIndex is -1 when no cell was tapped and the stored identity matched no
            // entry.
            if (owner.identityIndex >= 0) {
                owner.startLoading();
                owner.listener.onIdentityChanged(ProfileEditDialogs.IDENTITIES[owner.identityIndex]);
            } else {
                ToastUtil2.showShort("请选择身份");
            }
        }
    }
}
