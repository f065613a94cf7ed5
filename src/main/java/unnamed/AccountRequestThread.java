/*
 * Runs a registration or password-reset request for PasswordSettingActivity off the UI thread,
 * then sends a message to the activity's handler, where PasswordSettingHandler reads the outcome.
 * Mode 1 registers. Modes 2, 3 and 5 reset. Any other mode does nothing and sends no message.
 * Results travel back through activity fields (encryptedPassword, unusedFlag), which are written
 * before the message goes out.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class AccountRequestThread extends Thread {
    final PasswordSettingActivity activity;

    public AccountRequestThread(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PasswordSettingActivity.getMode(activity) == 1) {
            String installId = PrefsManager.getInstance().getString("INSTALL_ID", null);
            // The MD5 hash is kept on the activity because PasswordSettingHandler later saves it
            // with the user info.
            activity.encryptedPassword = ObtezoUtils.md5(PasswordSettingActivity.getPassword(activity));
            activity.unusedFlag = ConnectionManager.getInstance().registerWithDevice(
                    activity.telNum, activity.encryptedPassword, "", "", "", installId);
            PasswordSettingActivity.getHandler(activity).sendEmptyMessage(29047);
        } else if (PasswordSettingActivity.getMode(activity) == 2 || PasswordSettingActivity.getMode(activity) == 3
              || PasswordSettingActivity.getMode(activity) == 5) {
            String installId = PrefsManager.getInstance().getString("INSTALL_ID", null);
            String password = PasswordSettingActivity.getPassword(activity);
            activity.encryptedPassword = ObtezoUtils.md5(password);
            // The verification-code type is sent as text. Mode 5 sends "2", and modes 2 and 3 send
            // "1".
            int vcType = PasswordSettingActivity.getMode(activity) == 5 ? 2 : 1;
            activity.unusedFlag = ConnectionManager.getInstance().resetPassword(activity.telNum, activity.encryptedPassword,
                    PasswordSettingActivity.getVerificationCodeId(activity), PasswordSettingActivity.getVerificationCode(activity), installId, String.valueOf(vcType));
            PasswordSettingActivity.getHandler(activity).sendEmptyMessage(464776);
        }
    }
}
