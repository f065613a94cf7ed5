/*
 * Handler subclass that adds no message handling, only a fragment reference. All callbacks posted
 * on it can be cleared together, as ConnectingReadyClickListener does.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * The connecting screen's handler; the countdown and the other steps of the screen are posted on
 * it, so they run on the looper it was given.
 */
public class ConnectingHandler extends Handler {
    final WhiteBoardConnectingFragment fragment;

    public ConnectingHandler(WhiteBoardConnectingFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
}
