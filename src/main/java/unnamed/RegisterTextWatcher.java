/*
 * Keeps the phone field's controls in step with its text. It restores the normal look after an
 * error, shows the clear button only when there is text, and enables both submit buttons only for
 * a valid phone number.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class RegisterTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    public RegisterTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The error flag is not cleared here, so while it stays set, every edit resets the
        // background and clear icon again.
        if (RegisterActivity.isErrorShown(activity)) {
            RegisterActivity.getInputBackground(activity).setBackgroundResource(2130838217);
            RegisterActivity.getClearButton(activity).setImageResource(2130838062);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            RegisterActivity.getClearButton(activity).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so the field does not shift.
            RegisterActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
        }

        // This is checked on every edit, so deleting one digit of a valid number disables both
        // buttons again.
        if (ObtezoUtils.isPhoneNumber(s.toString())) {
            RegisterActivity.getSubmitButton(activity).setEnabled(true);
            RegisterActivity.getSecondSubmitButton(activity).setEnabled(true);
        } else {
            RegisterActivity.getSubmitButton(activity).setEnabled(false);
            RegisterActivity.getSecondSubmitButton(activity).setEnabled(false);
        }
    }
}
