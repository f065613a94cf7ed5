/*
 * Releases the AudioPlayer on any MediaPlayer error and returns false. Under the MediaPlayer
 * contract, false means the error is unhandled, so the completion listener is also called.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer player;

    public PlaybackErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        player.release();
        return false;
    }
}
