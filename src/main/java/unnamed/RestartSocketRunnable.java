/*
 * Restarts the white-board socket with the activity's token, tracks the event and records the
 * training id, and then schedules idleTask on reconnectHandler one second later.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class RestartSocketRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public RestartSocketRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        EventTracker2.track("WBDisconnect_reStartSocket_" + activity.trainingId);
        activity.whiteBoardManager.restartSocket(activity.token);
        EventTracker2.getInstance().record(activity.trainingId);
        activity.reconnectHandler.postDelayed(activity.idleTask, 1000);
    }
}
