/*
 * Each run writes one fixed waiting message into the connecting fragment's status text; nothing
 * else is read or changed.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * 等待老师接听
 */
public class ConnectingWaitHintRunnable implements Runnable {

    final WhiteBoardConnectingFragment fragment;

    public ConnectingWaitHintRunnable(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setStatusText("等待老师接听...");
    }

}
