/*
 * Check for the whiteboard connecting screen. It posts status action 4 only when all four hold:
 * connectionState is 0, the teacher has not disconnected, the current fragment is a
 * WhiteBoardConnectingFragment, and that fragment's layout is not visible. In any other state it
 * does nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

public class WhiteBoardConnectingRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public WhiteBoardConnectingRunnable(WhiteBoardBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.connectionState == 0 && !this.activity.teacherDisconnected && (this.activity.currentFragment instanceof WhiteBoardConnectingFragment) && !((WhiteBoardConnectingFragment) this.activity.currentFragment).isLayoutVisible()) {
            this.activity.postStatusAction(4);
        }
    }
}
