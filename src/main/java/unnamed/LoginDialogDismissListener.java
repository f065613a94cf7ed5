/*
 * Dialog button action that only dismisses the dialog and leaves the login form unchanged.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginDialogDismissListener implements CommonDialog.DialogButtonAction {
    final LoginActivity loginActivity;

    public LoginDialogDismissListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
