/*
 * Holds one text detail from the socket data and draws it on the current fragment when that
 * fragment is a WorkingFragment; otherwise the detail is dropped.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;

public class SendTextDetailRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final WhiteBoardSocketData.WBMessageTextDetail detail;

    public SendTextDetailRunnable(WhiteBoardBaseActivity a, WhiteBoardSocketData.WBMessageTextDetail d) {
        activity=a;
        detail=d;
    }

    @Override
    public void run() {
        // Checked when the task runs, so text that arrives after the fragment has been switched
        // away is discarded.
        if (activity.currentFragment instanceof WorkingFragment)
            ((WorkingFragment) activity.currentFragment).drawText(detail);
    }
}
