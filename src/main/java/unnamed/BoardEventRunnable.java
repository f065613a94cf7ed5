/*
 * Runnable that sets the whiteboard connecting fragment's status text to the calling-teacher
 * message when run. It holds only the fragment and does nothing else.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * Connecting to the whiteboard server has begun.
 */
public class BoardEventRunnable implements Runnable {
    final WhiteBoardConnectingFragment fragment;

    public BoardEventRunnable(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setStatusText("正在呼叫老师...");
    }
}
