/*
 * Wraps a call to the activity's showEndDialog with a state fixed at construction, so the call can
 * be handed off as a Runnable.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ApplyStateRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final int state;

    public ApplyStateRunnable(WhiteBoardBaseActivity a, int s) {
        activity=a;
        state=s;
    }

    @Override
    public void run() {
        activity.showEndDialog(state);
    }
}
