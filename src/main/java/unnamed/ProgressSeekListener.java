/*
 * Keeps the audio and the drawing in line while the user drags the seek bar. Touch down pauses the
 * audio, sets the fragment's audio-ready flag, and cancels the sync task and any pending message
 * 6. User moves, at most one per 200 ms, replace the sync thread with one built from the new
 * progress and refresh the progress display. Release resumes the audio, seeks to the bar position
 * and restarts the sync task. If a current model exists, it also schedules a new sync thread 500
 * ms later. Finally, it sends message 6 after 5000 ms.
 */
package unnamed;

import android.widget.SeekBar;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final WhiteBoardPlaybackFragment fragment;
    private long lastSeekTime;
    
    public ProgressSeekListener(final WhiteBoardPlaybackFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            Logger.verbose("--shower--", "onProgressChanged");
            final long currentTimeMillis = System.currentTimeMillis();
            // lastSeekTime is also set on touch down, so moves within 200 ms of pressing are
            // ignored. A move 250 ms later passes and resets the timer.
            if (WhiteBoardPlaybackFragment.getCurrentModel(this.fragment) != null && currentTimeMillis - this.lastSeekTime > 200L) {
                this.lastSeekTime = currentTimeMillis;
                this.fragment.refreshHandler.removeCallbacks(WhiteBoardPlaybackFragment.getRefreshTask(this.fragment));
                // The old thread's running flag is cleared before the fragment's reference to it
                // is replaced.
                if (WhiteBoardPlaybackFragment.getSyncThread(this.fragment) != null) {
                    WhiteBoardPlaybackFragment.getSyncThread(this.fragment).setRunning(false);
                    WhiteBoardPlaybackFragment.setSyncThread(this.fragment, null);
                }
                WhiteBoardPlaybackFragment.setSyncThread(this.fragment, this.fragment.new PlaybackSyncThread(progress));
                WhiteBoardPlaybackFragment.getSyncThread(this.fragment).start();
                WhiteBoardPlaybackFragment.refreshProgress(this.fragment, progress);
            }
        }
    }
    
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.verbose("--shower--", "onStartTrackingTouch");
        WhiteBoardPlaybackFragment.setAudioReady(this.fragment, true);
        this.fragment.pauseAudio();
        this.fragment.syncHandler.removeCallbacks(WhiteBoardPlaybackFragment.getSyncTask(this.fragment));
        this.lastSeekTime = System.currentTimeMillis();
        this.fragment.messageHandler.removeMessages(6);
    }
    
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.verbose("--shower--", "onStopTrackingTouch");
        WhiteBoardPlaybackFragment.setAudioReady(this.fragment, false);
        // Audio is restarted before seekTo. The new sync thread is delayed 500 ms through
        // DelayedSeekRunnable, which reads the bar's progress only when it runs.
        this.fragment.startAudio();
        WhiteBoardPlaybackFragment.refreshProgress(this.fragment, seekBar.getProgress());
        this.fragment.seekTo(seekBar.getProgress());
        new Thread(WhiteBoardPlaybackFragment.getSyncTask(this.fragment)).start();
        if (WhiteBoardPlaybackFragment.getCurrentModel(this.fragment) != null) {
            this.fragment.refreshHandler.removeCallbacks(WhiteBoardPlaybackFragment.getRefreshTask(this.fragment));
            if (WhiteBoardPlaybackFragment.getSyncThread(this.fragment) != null) {
                WhiteBoardPlaybackFragment.getSyncThread(this.fragment).setRunning(false);
                WhiteBoardPlaybackFragment.setSyncThread(this.fragment, null);
            }
            this.fragment.uiHandler.postDelayed(new DelayedSeekRunnable(this, seekBar), 500L);
        }
        this.fragment.messageHandler.sendEmptyMessageDelayed(6, 5000L);
    }
}
