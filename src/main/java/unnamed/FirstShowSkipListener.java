/*
 * Skip handler: it calls cancelJumpMessages first, then makes the same jumpToMainFromTimer call
 * that FirstShowCountdownTimer makes when it finishes.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;

public class FirstShowSkipListener implements View.OnClickListener {
    final FirstShowActivity activity;

    public FirstShowSkipListener(FirstShowActivity firstShowActivity) {
        this.activity = firstShowActivity;
    }

    public void onClick(View v) {
        this.activity.cancelJumpMessages();
        FirstShowActivity.jumpToMainFromTimer(this.activity);
    }
}
