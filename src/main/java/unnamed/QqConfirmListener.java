/*
 * Confirm handler for the QQ dialog: input that isValidQq rejects gets a long toast, and valid
 * input starts the spinner and goes trimmed to the listener.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class QqConfirmListener implements View.OnClickListener {
    final ProfileEditDialogs owner;
    final EditText input;

    QqConfirmListener(ProfileEditDialogs owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // isValidQq trims before matching, so " 12345 " passes and is sent as "12345".
        if (!owner.isValidQq(input)) {
            ToastUtil2.showLong("输入的QQ号不正确");
        } else {
            owner.startLoading();
            if (owner.listener != null) {
                owner.listener.onQqChanged(input.getText().toString().trim());
            }
        }
    }
}
