/*
 * Runnable that passes one WhiteBoardConnectInfo to the fragment's static showConnectInfo. The
 * card shown uses the same info object that was given at construction.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

/**
 * Shows the card of a newly recommended teacher on the UI thread.
 */
public class ConnectInfoRunnable implements Runnable {
    final WhiteBoardConnectingFragment fragment;
    final WhiteBoardConnectInfo info;

    public ConnectInfoRunnable(WhiteBoardConnectingFragment fragment, WhiteBoardConnectInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        WhiteBoardConnectingFragment.showConnectInfo(fragment, info);
    }
}
