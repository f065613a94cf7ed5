/*
 * Handles the MediaPlayer "prepared" event for an AudioPlayer. It marks the player Prepared,
 * copies the media duration into the AudioManager and starts playback. It then reports to the
 * PlayerCallback whether start left the player in the Started state.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioPlayer player;
    final AudioManager manager;
    final PlayerCallback callback;
    public AudioPreparedListener(AudioPlayer audioPlayer, AudioManager audioManager, PlayerCallback playerCallback) {
        this.player = audioPlayer;
        this.manager = audioManager;
        this.callback = playerCallback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.state = AudioPlayer.PlayState.Prepared;
        this.manager.setDuration(AudioPlayer.getMediaPlayer(player).getDuration());
        player.start();

        // Success is judged only from player.state after start(), so any state other than Started
        // is reported as a failure.
        if (player.state == AudioPlayer.PlayState.Started) {
            callback.onStarted();
        } else {
            callback.onFailed();
        }
    }
}
