/*
 * Confirm handler for the real-name dialog that validates with checkName, then starts the spinner
 * and passes the text to onRealNameChanged.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class RealNameConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;
    final EditText input;

    RealNameConfirmListener(ProfileEditDialogs owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        if (owner.checkName(input)) {
            owner.startLoading();
            if (owner.listener != null) {
                // Unlike the nickname handler, the text is passed untrimmed, so surrounding spaces
                // that checkName ignored still reach the listener.
                owner.listener.onRealNameChanged(input.getText().toString());
            }
        }
    }
}
