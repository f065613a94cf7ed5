package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Hands the ready voice engine to the activity held by the given ServiceWaitThread.
 */
public class OuterActivityCallRunnable implements Runnable {
    final WhiteBoardBaseActivity.ServiceWaitThread outer;

    public OuterActivityCallRunnable(WhiteBoardBaseActivity.ServiceWaitThread o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.activity.onServiceReady();
    }
}
