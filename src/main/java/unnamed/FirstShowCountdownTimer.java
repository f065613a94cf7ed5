/*
 * Countdown for the first-show screen. Each tick shows the whole seconds left while an ad item
 * exists; on finish it shows 0s and calls jumpToMainFromTimer.
 */
package unnamed;

import android.os.CountDownTimer;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;

public class FirstShowCountdownTimer extends CountDownTimer {
    final FirstShowActivity activity;

    public FirstShowCountdownTimer(FirstShowActivity firstShowActivity, long j, long j2) {
        super(j, j2);
        this.activity = firstShowActivity;
    }

    public void onTick(long millisUntilFinished) {
        if (FirstShowActivity.getAdItem(this.activity) != null) {
            // Integer division truncates, so 2999 ms left shows as "2s".
            FirstShowActivity.getCountdownText(this.activity).setText(String.format("%ds", new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
        }
    }

    public void onFinish() {
        FirstShowActivity.getCountdownText(this.activity).setText("0s");
        FirstShowActivity.jumpToMainFromTimer(this.activity);
    }
}
