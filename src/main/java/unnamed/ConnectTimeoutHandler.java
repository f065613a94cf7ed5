/*
 * Handler whose message 100 drives a periodic check: it runs the working fragment's idle check and
 * timer refresh, and it ends reconnection once reconnection has lasted too long; other message
 * codes do nothing beyond the base call.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ConnectTimeoutHandler extends Handler {
    final WhiteBoardBaseActivity activity;

    public ConnectTimeoutHandler(WhiteBoardBaseActivity a) {
        super();
        activity=a;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 100:
                WorkingFragment fragment;
                long timenow = System.currentTimeMillis();
                // Skipped while refreshPending is set or while any fragment other than a
                // WorkingFragment is showing.
                if (activity.currentFragment instanceof WorkingFragment&&!activity.refreshPending) {
                    fragment = (WorkingFragment) activity.currentFragment;
                    fragment.checkIdleTimeout(timenow);
                    fragment.refreshTimer();
                }
                // Elapsed time is SystemClock.uptimeMillis() minus reconnectStartTime, e.g. 40000
                // - 10000 = 30000 >= a max of 30000 closes with reason 4; a start time of 0 or
                // less disables the check.
                if(activity.reconnecting&&activity.reconnectStartTime>0&&SystemClock.uptimeMillis()-activity.reconnectStartTime>=activity.reconnectMaxDuration){
                    // Cleared before closing, so later ticks fail the first test and do not close
                    // again.
                    activity.reconnecting=false;
                    activity.clearRefreshPending();
                    Logger.debug("--shower--", "mReconnectLimitTime:" + activity.reconnectMaxDuration);
                    activity.onCloseReason(4);
                }
                break;
        }
    }

}
