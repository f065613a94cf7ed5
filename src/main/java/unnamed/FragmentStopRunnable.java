/*
 * Hides the touch layer on the current fragment when it is a WorkingFragment; with any other
 * fragment, or none at all, nothing happens.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class FragmentStopRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public FragmentStopRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        // instanceof is false for null, so a missing fragment simply skips the call.
        if (activity.currentFragment != null && activity.currentFragment instanceof WorkingFragment)
            ((WorkingFragment) activity.currentFragment).hideTouchLayer();
    }
}
