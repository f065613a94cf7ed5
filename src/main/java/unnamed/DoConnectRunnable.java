/*
 * Releases the activity's session through the static releaseSession call, unless the activity is
 * finishing, a dialog is showing or evaluation is under way.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * doConnect
 * connect to white board
 */
public class DoConnectRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public DoConnectRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        // The flags are read when the task runs, not when it is created, so a state change in
        // between still cancels the release.
        if (activity.activityFinishing || activity.dialogShowing || activity.evaluating) {
            return;
        }
        Logger.verbose("SIP", "##TIME##  doConnect()");
        WhiteBoardBaseActivity.releaseSession(activity);
    }
}
