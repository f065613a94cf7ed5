/*
 * Asks the input method manager to show the soft keyboard for the password field. As a Runnable it
 * can be posted so it runs later, after the field is ready.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class ShowKeyboardRunnable implements Runnable {
    final PasswordSettingActivity activity;

    public ShowKeyboardRunnable(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.passwordInput, 0);
    }
}
