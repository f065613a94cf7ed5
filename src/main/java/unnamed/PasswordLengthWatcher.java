/*
 * After each edit of the password text, enables or disables the submit layout and submit button
 * together, so they never disagree. Mode 4 accepts any non-empty input. Every other mode needs at
 * least 6 characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordLengthWatcher implements TextWatcher {
    final PasswordSettingActivity activity;

    public PasswordLengthWatcher(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the final text matters, so the before-change and on-change callbacks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PasswordSettingActivity.getMode(activity) == 4) {
            if (editable.length() > 0) {
                PasswordSettingActivity.getSubmitLayout(activity).setEnabled(true);
                PasswordSettingActivity.getSubmitButton(activity).setEnabled(true);
            } else {
                PasswordSettingActivity.getSubmitLayout(activity).setEnabled(false);
                PasswordSettingActivity.getSubmitButton(activity).setEnabled(false);
            }
        } else {
            // Example: in mode 1, five characters keep submit disabled and a sixth enables it. In
            // mode 4, one character is enough.
            if (editable.length() >= 6) {
                PasswordSettingActivity.getSubmitLayout(activity).setEnabled(true);
                PasswordSettingActivity.getSubmitButton(activity).setEnabled(true);
            } else {
                PasswordSettingActivity.getSubmitLayout(activity).setEnabled(false);
                PasswordSettingActivity.getSubmitButton(activity).setEnabled(false);
            }
        }
    }
}
