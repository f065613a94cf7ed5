/*
 * Click listener that ends the waiting on the connecting screen and asks the fragment to leave for
 * the class.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * "准备好了" on the connecting screen: stops the countdown and enters the class at once.
 */
public class ConnectingReadyClickListener implements View.OnClickListener {
    final WhiteBoardConnectingFragment fragment;

    public ConnectingReadyClickListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A null token removes every pending callback and message, so the countdown cannot fire
        // after this.
        fragment.handler.removeCallbacksAndMessages(null);
        // Disabled so a second tap cannot call requestLeave again.
        view.setEnabled(false);
        WhiteBoardConnectingFragment.requestLeave(fragment);
    }
}
