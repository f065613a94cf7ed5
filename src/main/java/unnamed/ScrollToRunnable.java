/*
 * Smoothly scrolls the activity's scroll view to the vertical position given at construction, with
 * the horizontal position fixed at 0.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class ScrollToRunnable implements Runnable {
    final int scrollY;
    final PasswordSettingActivity activity;

    public ScrollToRunnable(final PasswordSettingActivity activity, final int scrollY) {
        this.activity = activity;
        this.scrollY = scrollY;
    }

    public void run() {
        activity.scrollView.smoothScrollTo(0, scrollY);
    }
}
