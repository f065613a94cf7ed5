/*
 * Closes PasswordSettingActivity on click. It sets no result and has no other side effects.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class FinishClickListener2 implements View.OnClickListener{
    final PasswordSettingActivity activity;

    public FinishClickListener2(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
