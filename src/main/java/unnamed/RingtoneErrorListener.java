package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

/**
 * A ringtone that fails is stopped and released; the connecting goes on without it.
 */
public class RingtoneErrorListener implements MediaPlayer.OnErrorListener {
    final WhiteBoardConnectingFragment fragment;

    public RingtoneErrorListener(WhiteBoardConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.info("SIP", "ringtone error " + what + ", " + extra);
        fragment.stopRingtone();
        return true;
    }
}
