/*
 * Runnable that asks the system input method manager to show the soft keyboard for the login
 * password field, with no extra flags.
 */
package unnamed;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginShowKeyboardRunnable implements Runnable {

    final LoginActivity loginActivity;

    public LoginShowKeyboardRunnable(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) loginActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(loginActivity.passwordInput, 0);
    }
}
