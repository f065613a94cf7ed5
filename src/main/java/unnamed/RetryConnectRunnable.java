/*
 * Posts status action 3 only if, at run time, connectionState is still 0 and no invite has been
 * accepted; otherwise it does nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class RetryConnectRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;

    public RetryConnectRunnable(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        if (activity.connectionState == 0 && !activity.inviteAccepted) {
            activity.postStatusAction(3);
        }
    }
}
