/*
 * Holds one image detail from the socket data and draws it on the current fragment when that
 * fragment is a WorkingFragment; otherwise the detail is dropped.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

public class SendImageDetailRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final WhiteBoardSocketData.WBMessageImageDetail detail;

    public SendImageDetailRunnable(WhiteBoardBaseActivity a, WhiteBoardSocketData.WBMessageImageDetail d) {
        activity=a;
        detail=d;
    }

    @Override
    public void run() {
        // Checked when the task runs, so a detail that arrives after the fragment has been
        // switched away is discarded.
        if (activity.currentFragment instanceof WorkingFragment)
            ((WorkingFragment) activity.currentFragment).drawImage(detail);
    }
}
