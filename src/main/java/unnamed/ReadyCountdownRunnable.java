/*
 * Counts down on the ready button once per second: each run decrements the fragment's retry count,
 * shows it on the cancel button and reposts itself after 1000 ms.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

public class ReadyCountdownRunnable implements Runnable {

    final WhiteBoardConnectingFragment fragment;

    public ReadyCountdownRunnable(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WhiteBoardConnectingFragment.decrementRetries(fragment);
        // Once the count drops below zero the runnable stops reposting and calls requestLeave if
        // the board activity is still present. Starting at 3, the button shows 2, 1 and 0, and the
        // fourth run leaves.
        if (WhiteBoardConnectingFragment.getRetriesLeft(fragment) < 0) {
            fragment.handler.removeCallbacks(this);
            if (WhiteBoardConnectingFragment.getBoardActivity(fragment) != null) {
                WhiteBoardConnectingFragment.requestLeave(fragment);
            }
        } else {
            WhiteBoardConnectingFragment.getCancelButton(fragment).setText("准备好了(" + WhiteBoardConnectingFragment.getRetriesLeft(fragment) + "s)");
            fragment.handler.postDelayed(this, 1000);
        }
    }

}
