/*
 * When run, calls startCall on the activity's whiteBoardManager, which must be non-null by then.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class StopTeacherSessionRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public StopTeacherSessionRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        activity.whiteBoardManager.startCall();
    }
}
