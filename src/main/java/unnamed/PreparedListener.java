/*
 * Runs when the audio is prepared. It records the duration, sets up the time labels and seek bar,
 * starts the sync and refresh tasks, and may start playback. Nothing happens if the host activity
 * is null or finishing. Playback starts only while the JSON load status is LOADING or
 * LOAD_SUCCESS, and the seek bar and play button are enabled only on LOAD_SUCCESS.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    final WhiteBoardPlaybackFragment fragment;

    public 
    PreparedListener(WhiteBoardPlaybackFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void 
    onPrepared(MediaPlayer player) {
        if(this.fragment.hostActivity != null && 
           !this.fragment.hostActivity.isFinishing()) {
            Logger.verbose( "--shower--", "setOnPreparedListener");
            WhiteBoardPlaybackFragment.setAudioStatus( this.fragment, WhiteBoardPlaybackFragment.AudioStatus.PREPARE);
            WhiteBoardPlaybackFragment.setDurationMillis( this.fragment, WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment).getDuration());
            // Seconds come from integer division, so 125400 ms gives 125 s, which is shown below
            // as "-2:05" remaining.
            WhiteBoardPlaybackFragment.setDurationSeconds( this.fragment, WhiteBoardPlaybackFragment.getDurationMillis(this.fragment) / 1000);
            final int minutes = WhiteBoardPlaybackFragment.getDurationSeconds(this.fragment) / 60;
            final int seconds = WhiteBoardPlaybackFragment.getDurationSeconds(this.fragment) % 60;
            WhiteBoardPlaybackFragment.getElapsedTimeText(this.fragment).setText( "0:00");
            if(seconds < 10) {
                this.fragment.remainingTimeText.setText( "-" + minutes + ":0" + seconds);
            } else {
                this.fragment.remainingTimeText.setText( "-" + minutes + ":" + seconds);
            }

            // The seek bar's range is in milliseconds, matching the duration that
            // CompletionListener writes as the final progress.
            WhiteBoardPlaybackFragment.getProgressBar(this.fragment).setMax( WhiteBoardPlaybackFragment.getDurationMillis(this.fragment));
            // Each task is started once on its own new thread rather than through a handler.
            new Thread( WhiteBoardPlaybackFragment.getSyncTask(this.fragment)).start();
            new Thread( WhiteBoardPlaybackFragment.getRefreshTask(this.fragment)).start();
            if(WhiteBoardPlaybackFragment.getLoadStatus(this.fragment) == WhiteBoardPlaybackFragment.JsonLoadStatus.LOADING || 
               WhiteBoardPlaybackFragment.getLoadStatus(this.fragment) == WhiteBoardPlaybackFragment.JsonLoadStatus.LOAD_SUCCESS) {
                this.fragment.startAudio();
                if(WhiteBoardPlaybackFragment.getLoadStatus(this.fragment) == WhiteBoardPlaybackFragment.JsonLoadStatus.LOAD_SUCCESS) {
                    WhiteBoardPlaybackFragment.getProgressBar(this.fragment).setEnabled( true);
                    WhiteBoardPlaybackFragment.getPlayButton(this.fragment).setEnabled( true);
                }
            }
        }
    }
}
