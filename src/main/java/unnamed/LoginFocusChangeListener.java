/*
 * Reacts to focus on a login view only while the activity's statusCode is below 1: it schedules
 * delayed message 2 and raises statusCode. Starting from 0, it schedules once and statusCode
 * becomes 1, so later focus gains do nothing.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginFocusChangeListener implements View.OnFocusChangeListener {
    final LoginActivity loginActivity;

    public LoginFocusChangeListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus && loginActivity.statusCode < 1) {
            loginActivity.scheduleDelayedMessage(2);
            loginActivity.statusCode++;
        }
    }
}
