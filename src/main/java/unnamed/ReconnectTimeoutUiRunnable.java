package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

/**
 * UI-thread part of ReconnectTimeoutRunnable; it calls checkReconnect on the parent's
 * activity.
 */
class ReconnectTimeoutUiRunnable implements Runnable {
    final ReconnectTimeoutRunnable parent;

    ReconnectTimeoutUiRunnable(ReconnectTimeoutRunnable p) {
        parent = p;
    }

    @Override
    public void run() {
        WhiteBoardBaseActivity.checkReconnect(parent.activity);
    }
}
