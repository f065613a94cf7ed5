/*
 * Clears the boards of the current fragment when it is a WorkingFragment; with any other fragment,
 * or none at all, nothing happens.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class FragmentTickRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public FragmentTickRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        // The type is checked at run time, so a fragment switch made before this runs cancels the
        // clear.
        if (activity.currentFragment != null && activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).clearBoards();
        }
    }
}
