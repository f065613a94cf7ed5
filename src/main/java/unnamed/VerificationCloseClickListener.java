/*
 * Click handler that closes the verification screen by finishing its activity, with no further
 * checks and no result set.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationCloseClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    public VerificationCloseClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
