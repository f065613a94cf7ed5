/*
 * Resume step for the tutoring session: with no call connected it starts the call; otherwise it
 * clears the reconnecting flag and pending refresh and then re-initializes audio.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class ResumeRunnable implements Runnable {
    final WhiteBoardSubjectTutorActivity activity;

    public ResumeRunnable(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.callConnected) {
            activity.whiteBoardManager.startCall();
        } else {
            activity.reconnecting = false;
            activity.clearRefreshPending();
            activity.initAudio();
        }
    }
}
