/*
 * Goes to VerificationActivity with the current phone number and 2 under the
 * REGISTER_OR_FORGOTPASS key. FLAG_ACTIVITY_CLEAR_TOP reuses an existing VerificationActivity in
 * the task and closes the activities above it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationNavigationListener implements View.OnClickListener {
    final PasswordSettingActivity activity;

    public VerificationNavigationListener(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent();
        intent.setClass(activity, VerificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PHONE_NUM", activity.telNum);
        intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 2);
        activity.startActivity(intent);
    }
}
