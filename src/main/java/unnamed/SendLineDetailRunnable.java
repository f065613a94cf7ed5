/*
 * Holds one line detail from the socket data and draws it on the current fragment when that
 * fragment is a WorkingFragment; otherwise the detail is dropped.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

public class SendLineDetailRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final WhiteBoardSocketData.WBMessageLineDetail detail;

    public SendLineDetailRunnable(WhiteBoardBaseActivity a, WhiteBoardSocketData.WBMessageLineDetail d) {
        activity=a;
        detail=d;
    }

    @Override
    public void run() {
        // Checked when the task runs; instanceof is false for null, so no fragment, or a different
        // one, discards the line.
        if (activity.currentFragment != null && activity.currentFragment instanceof WorkingFragment)
            ((WorkingFragment) activity.currentFragment).drawLine(detail);
    }
}
