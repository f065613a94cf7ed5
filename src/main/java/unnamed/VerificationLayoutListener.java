/*
 * Watches layout passes on the verification screen for a shrinking scroll view, and scrolls the
 * submit area back into view when that happens. The first pass, while the stored value is -1,
 * records the scroll view height through setLastRequestId. Later passes compare the current height
 * against that value.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VerificationActivity activity;

    public VerificationLayoutListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int bottom;
        int delta;
        if (VerificationActivity.getLastRequestId(this.activity) == -1) {
            VerificationActivity.setLastRequestId(this.activity, VerificationActivity.getScrollView(this.activity).getMeasuredHeight());
            return;
        }
        bottom = VerificationActivity.getScrollView(this.activity).getMeasuredHeight();
        // Only a drop of more than 100 px counts, for example from 1800 to 1000. If the submit
        // bottom is then at 1050, delta is 50, and scrollDelayed is called with 5L and 60.
        if (VerificationActivity.getLastRequestId(this.activity) - bottom > 100) {
            delta = (VerificationActivity.getSubmitLayout(this.activity).getTop() + VerificationActivity.getSubmitLayout(this.activity).getMeasuredHeight()) - bottom;
            if (delta > 0) {
                VerificationActivity.scrollDelayed(this.activity, 5L, delta + 10);
            }
        }
    }
}
