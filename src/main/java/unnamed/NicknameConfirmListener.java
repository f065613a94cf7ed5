/*
 * Confirm handler for the nickname dialog: only when checkName accepts the input does it start the
 * spinner and send the trimmed text to the listener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class NicknameConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;
    final EditText input;

    NicknameConfirmListener(ProfileEditDialogs owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // checkName shows its own toast when it rejects the input, so nothing more happens here
        // when it returns false.
        if (owner.checkName(input)) {
            owner.startLoading();
            if (owner.listener != null) {
                owner.listener.onNicknameChanged(input.getText().toString().trim());
            }
        }
    }
}
