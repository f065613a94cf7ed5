/*
 * Runnable that asks the input method service to show the soft keyboard for the verification code
 * input, passing no flags.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationShowKeyboardRunnable implements Runnable {
    final VerificationActivity activity;

    public VerificationShowKeyboardRunnable(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(VerificationActivity.getCodeInput(this.activity), 0);
    }
}
