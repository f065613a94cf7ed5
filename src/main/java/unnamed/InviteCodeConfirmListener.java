/*
 * Confirm handler for the invite-code dialog that starts the spinner and passes the input text as
 * typed, without trimming or a format check, to the owner's listener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class InviteCodeConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;
    final EditText input;

    InviteCodeConfirmListener(ProfileEditDialogs owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        owner.startLoading();
        if (owner.listener != null) {
            owner.listener.onInviteCodeChanged(input.getText().toString());
        }
    }
}
