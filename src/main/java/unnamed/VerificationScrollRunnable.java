/*
 * Runnable that smoothly scrolls the verification scroll view to the vertical offset given at
 * construction. That offset is an absolute position, not a delta, and the horizontal offset stays
 * 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationScrollRunnable implements Runnable {
    final VerificationActivity activity;
    final int scrollY;

    public VerificationScrollRunnable(VerificationActivity activity, int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    @Override
    public void run() {
        VerificationActivity.getScrollView(this.activity).smoothScrollTo(0, this.scrollY);
    }
}
