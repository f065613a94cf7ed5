/*
 * Runnable that hides the charge-success screen's progress indicator and then opens
 * BrowserNewActivity at the URL stored in the remark field of that screen's indent.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeSuccessfulActivity;

public class ChargeSuccessBrowserRunnable implements Runnable {

    final ChargeSuccessfulActivity activity;

    public ChargeSuccessBrowserRunnable(ChargeSuccessfulActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        Intent intent = new Intent(activity, BrowserNewActivity.class);
        // The remark is read when run() executes, so it reflects the indent at that moment and not
        // when the runnable was created.
        intent.putExtra("TARGET_URL", ChargeSuccessfulActivity.getIndent(activity).remark);
        activity.startActivity(intent);
    }
}
