/*
 * Trims the typed password into the activity, so input of only spaces counts as empty and shows a
 * hint. Otherwise mode 4 goes straight to loginAccount, and every other mode calls registerAccount
 * with the clicked view.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordSubmitListener implements View.OnClickListener {
    final PasswordSettingActivity activity;

    public PasswordSubmitListener(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PasswordSettingActivity.setPassword(activity, activity.passwordInput.getText().toString().trim());
        if (TextUtils.isEmpty(PasswordSettingActivity.getPassword(activity))) {
            PasswordSettingActivity.getHintView(activity).setText("请输入密码");
        } else {
            if (PasswordSettingActivity.getMode(activity) == 4) {
                activity.loginAccount();
            } else {
                activity.registerAccount(view);
            }
        }
    }
}
