/*
 * Closes the register screen on tap by calling finish, and sets no result of its own.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class FinishClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public FinishClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
