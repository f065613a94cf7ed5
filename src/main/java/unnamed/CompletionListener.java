/*
 * Reacts to the end of audio playback by moving the controls to their finished state and catching
 * up the drawing. It resets the play button image, marks the status COMPLETE, fills the progress
 * bar to the full duration in milliseconds and shows the whole duration as elapsed. Then, if a
 * current model exists, it dispatches the remaining models whose time has been reached and sets
 * the processed count back to the current model's index.
 */
package unnamed;

import android.media.MediaPlayer;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    final WhiteBoardPlaybackFragment fragment;

    public 
    CompletionListener(WhiteBoardPlaybackFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void 
    onCompletion(MediaPlayer player) {
        Logger.verbose( "--shower--", "setOnCompletionListener");
        WhiteBoardPlaybackFragment.getPlayButton(this.fragment).setImageResource( 2130837650);
        WhiteBoardPlaybackFragment.setAudioStatus( this.fragment, WhiteBoardPlaybackFragment.AudioStatus.COMPLETE);
        WhiteBoardPlaybackFragment.getProgressBar(this.fragment).setProgress( WhiteBoardPlaybackFragment.getDurationMillis(this.fragment));
        this.fragment.remainingTimeText.setText( "-0:00");
        // Duration is formatted as m:ss. For 125 seconds this gives minutes 2 and seconds 5, and
        // the branch below pads that to "2:05".
        final int minutes = WhiteBoardPlaybackFragment.getDurationSeconds(this.fragment) / 60;
        final int seconds = WhiteBoardPlaybackFragment.getDurationSeconds(this.fragment) % 60;
        if(seconds < 10) {
            WhiteBoardPlaybackFragment.getElapsedTimeText(this.fragment).setText( minutes + ":0" + seconds);
        } else {
            WhiteBoardPlaybackFragment.getElapsedTimeText(this.fragment).setText( minutes + ":" + seconds);
        }

        if(WhiteBoardPlaybackFragment.getCurrentModel(this.fragment) != null) {
            // The position is read once, so every model in the loop is compared against the same
            // end position.
            int currentPosition = WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment).getCurrentPosition();

            // Dispatch every remaining model whose timestamp has been reached.
            for(int index = WhiteBoardPlaybackFragment.getProcessedCount(this.fragment); 
                index < WhiteBoardPlaybackFragment.getAllModels(this.fragment).size(); ++index) {
                WhiteBoardPlaybackFragment.DrawModel model = (WhiteBoardPlaybackFragment.DrawModel) WhiteBoardPlaybackFragment.getAllModels(this.fragment)
                                              .get( WhiteBoardPlaybackFragment.getProcessedCount(this.fragment));
                if(WhiteBoardPlaybackFragment.toElapsedSeconds(this.fragment, model.getTimestamp()) > currentPosition) {
                    break;
                }
                // The count is advanced before dispatching, and each element is read at the
                // processed count, so each pass takes the next model that has not been dispatched.
                WhiteBoardPlaybackFragment.incrementProcessedCount(this.fragment);
                WhiteBoardPlaybackFragment.dispatchModel(this.fragment, model);
            }

            WhiteBoardPlaybackFragment.setProcessedCount( this.fragment, 
                                  WhiteBoardPlaybackFragment.getCurrentModel(this.fragment).getIndex());
        }

    }
}
