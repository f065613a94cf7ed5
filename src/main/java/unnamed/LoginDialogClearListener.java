/*
 * Dialog button action that closes the dialog and empties the login screen's password field, so
 * the password must be typed again.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginDialogClearListener implements CommonDialog.DialogButtonAction {

    final LoginActivity loginActivity;

    public LoginDialogClearListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        loginActivity.passwordInput.setText("");
    }
}
