/*
 * Runnable that cleans up the white-board manager and, unless a waiting fragment is already shown,
 * switches to a new subject-tutor waiting fragment. It gives that fragment the stored index as its
 * state and sets connectionState to 1.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

public class SwitchToWaitingRunnable implements Runnable {
    final WhiteBoardSubjectTutorActivity activity;
    /**
     * Passed to the waiting fragment's setState.
     */
    final int index;

    public SwitchToWaitingRunnable(WhiteBoardSubjectTutorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.whiteBoardManager.cleanUp();
        // The check stops repeated runs from replacing a waiting fragment that is already shown,
        // while the cleanup above still runs on every call.
        if (!(activity.currentFragment instanceof WaitingFragment)) {
            WaitingFragment waitingFragment = new WaitingFragment();
            waitingFragment.setType(WhiteBoardSocketModel.WhiteBoardType.SubjectTutor);
            waitingFragment.setState(index);
            activity.connectionState = 1;
            activity.switchFragment(waitingFragment);
        }
    }
}
