/*
 * Holds a connecting fragment and, each time it runs, writes one fixed message into its status
 * text, so running it again sets the same text.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * Runnable to set the currently applied text
 * 已接听，指示正在与老师连接
 */
public class ConnectedHintRunnable implements Runnable {

    final WhiteBoardConnectingFragment fragment;

    public ConnectedHintRunnable(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setStatusText("已接听,正在连接...");
    }

}
