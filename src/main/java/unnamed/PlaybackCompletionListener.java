/*
 * Marks an AudioPlayer PlaybackCompleted when its MediaPlayer finishes, but only from the Started
 * state, so any other state is left as is.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayer player;

    public PlaybackCompletionListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (player.state == AudioPlayer.PlayState.Started) {
            player.state = AudioPlayer.PlayState.PlaybackCompleted;
        }

    }
}
