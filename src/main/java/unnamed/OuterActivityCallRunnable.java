package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * Runs onStart2 on the activity held by the given ServiceWaitThread.
 */
public class OuterActivityCallRunnable implements Runnable {
    final WhiteBoardBaseActivity.ServiceWaitThread outer;

    public OuterActivityCallRunnable(WhiteBoardBaseActivity.ServiceWaitThread o) {
        outer = o;
    }

    @Override
    public void run() {
        outer.activity.onStart2();
    }
}
