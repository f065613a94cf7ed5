/*
 * Passes a status message to the current fragment's onStatusChanged. The cast is unchecked, so
 * currentFragment must be a WhiteBoardConnectingFragment when this runs, or a ClassCastException
 * is thrown.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

public class ShowConnectingStatusRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final String message;

    public ShowConnectingStatusRunnable(WhiteBoardBaseActivity a, String m) {
        activity=a;
        message=m;
    }

    @Override
    public void run() {
        ((WhiteBoardConnectingFragment) activity.currentFragment).onStatusChanged(message);
    }
}
