/*
 * Logs the user out locally. It clears stored user info and data, sets the logout flag, sets the
 * status to anonymous, cancels the app's notifications and resets the tracker records.
 */
package unnamed;

import android.app.NotificationManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class LogoutTask implements Runnable {
    final BrowserBridge bridge;

    LogoutTask(final BrowserBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        LeshangxueApplication.getInstance().clearUserInfo();
        LeshangxueApplication.getInstance().clearUserData();
        LeshangxueApplication.getInstance().setLogoutFlag(true);
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
        ((NotificationManager)this.bridge.activity.getSystemService("notification")).cancelAll();
        // The two task records are reset and the message record is enabled again, so these records
        // start afresh after logout.
        EventTracker.getInstance().getRecord("LITTLE_POINT_TASK_NOVICE").reset();
        EventTracker.getInstance().getRecord("LITTLE_POINT_TASK_DAILY").reset();
        EventTracker.getInstance().getRecord("LITTLE_POINT_MESSAGE").setEnabled(true);
    }
}
