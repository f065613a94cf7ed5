/*
 * Cleans up the white-board manager, then, unless a WaitingFragment is already showing, builds one
 * with the given state, sets connectionState to 1, and switches to it.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class SwitchToWaitingFragmentRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final int state;

    public SwitchToWaitingFragmentRunnable(WhiteBoardBaseActivity a, int s) {
        activity=a;
        state=s;
    }

    @Override
    public void run() {
        // Cleanup runs even when no switch follows, so a repeated call still tears the connection
        // down.
        activity.whiteBoardManager.cleanUp();
        if (!(activity.currentFragment instanceof WaitingFragment)) {
            WaitingFragment waitingFragment = new WaitingFragment();
            waitingFragment.setState(state);
            // The state is updated before the switch, so it already reads 1 while the new fragment
            // attaches.
            activity.connectionState = 1;
            activity.switchFragment(waitingFragment);
        }
    }
}
