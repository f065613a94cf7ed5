/*
 * Shows the password as plain text while the box is checked and masks it otherwise.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final PasswordSettingActivity activity;

    public PasswordVisibilityListener(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moving the cursor to the text length keeps typing appended at the end after each toggle.
        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
    }
}
