/*
 * Animates the register scroll view to the absolute vertical position offset, with x at 0, rather
 * than scrolling by offset.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class ScrollRunnable implements Runnable {
    final RegisterActivity activity;
    final int offset;

    public ScrollRunnable(RegisterActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        activity.scrollView.smoothScrollTo(0, offset);
    }
}
