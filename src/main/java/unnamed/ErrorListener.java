/*
 * Handles a MediaPlayer error by logging the codes, returning the player and controls to a stopped
 * state, and warning the user. If a player exists, it is reset, both time labels go to zero, and
 * the play button is re-enabled while the seek bar is zeroed and disabled. If a current model also
 * exists, the boards and images are cleared. The status then becomes ERROR, and a toast is shown
 * at most about once per second.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class ErrorListener implements MediaPlayer.OnErrorListener {
    final WhiteBoardPlaybackFragment fragment;
    private long lastErrorToastTime;

    public 
    ErrorListener(WhiteBoardPlaybackFragment fragment) {
        super();
        this.fragment = fragment;
        this.lastErrorToastTime = 0;
    }

    @Override
    public boolean 
    onError(MediaPlayer player, int what, int extra) {
        Logger.verbose( "--shower--", "OnError - Error code: " + what + " Extra code: " + extra);
        // Both switches only log a name for known codes. Any other value appears only in the raw
        // log line above.
        switch(what) {
        case -1010: Logger.verbose( "--shower--", "MEDIA_ERROR_UNSUPPORTED"); break;
        case -1007: Logger.verbose( "--shower--", "MEDIA_ERROR_MALFORMED");   break;
        case -1004: Logger.verbose( "--shower--", "MEDIA_ERROR_IO");          break;
        case  -110: Logger.verbose( "--shower--", "MEDIA_ERROR_TIMED_OUT");   break;
        case     1: Logger.verbose( "--shower--", "MEDIA_ERROR_UNKNOWN");     break;
        case   100: Logger.verbose( "--shower--", "MEDIA_ERROR_SERVER_DIED"); break;
        case   200: Logger.verbose( "--shower--", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"); break;
        }
        
        switch(extra) {
        case    1: Logger.verbose( "--shower--", "MEDIA_INFO_UNKNOWN");             break;
        case    3: Logger.verbose( "--shower--", "MEDIA_INFO_VIDEO_RENDERING_START"); break;
        case  700: Logger.verbose( "--shower--", "MEDIA_INFO_VIDEO_TRACK_LAGGING");  break;
        case  701: Logger.verbose( "--shower--", "MEDIA_INFO_METADATA_UPDATE");      break;
        case  702: Logger.verbose( "--shower--", "MEDIA_INFO_BUFFERING_END");        break;
        case  800: Logger.verbose( "--shower--", "MEDIA_INFO_BAD_INTERLEAVING");     break;
        case  801: Logger.verbose( "--shower--", "MEDIA_INFO_NOT_SEEKABLE");         break;
        case  802: Logger.verbose( "--shower--", "MEDIA_INFO_METADATA_UPDATE");      break;
        }
        
        // If the fragment has no player, only the ERROR status and the toast below apply.
        if(WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment) != null) {
            WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment).reset();
            this.fragment.remainingTimeText.setText( "-0:00");
            WhiteBoardPlaybackFragment.getElapsedTimeText(this.fragment).setText( "0:00");
            WhiteBoardPlaybackFragment.getPlayButton(this.fragment).setImageResource( 2130837650);
            // The play button stays usable while the seek bar is disabled. In the shown code,
            // PreparedListener enables the bar again when a later preparation finds the load
            // status LOAD_SUCCESS.
            WhiteBoardPlaybackFragment.getPlayButton(this.fragment).setEnabled( true);
            WhiteBoardPlaybackFragment.getProgressBar(this.fragment).setProgress( 0);
            WhiteBoardPlaybackFragment.getProgressBar(this.fragment).setEnabled( false);
            if(WhiteBoardPlaybackFragment.getCurrentModel(this.fragment) != null) {
                WhiteBoardPlaybackFragment.setProcessedCount( this.fragment, 
                                 WhiteBoardPlaybackFragment.getCurrentModel(this.fragment).getIndex() + 1);
                this.fragment.clearBoards();
                this.fragment.clearImages();
            }
        }
        
        WhiteBoardPlaybackFragment.setAudioStatus( this.fragment, WhiteBoardPlaybackFragment.AudioStatus.ERROR);
        // lastErrorToastTime starts at 0, so the first error always shows a toast. A second error
        // within 1000 ms of the last toast shows nothing.
        if(System.currentTimeMillis() - this.lastErrorToastTime > 1000L) {
            this.lastErrorToastTime = System.currentTimeMillis();
            Toast.makeText( this.fragment.hostActivity, "回放播放失败，请重试", Toast.LENGTH_SHORT)
                 .show();
        }

        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not invoked for this failure.
        return true;
    }
}
