/*
 * Posted with a delay after a seek ends. When it runs, it builds a new PlaybackSyncThread from the
 * seek bar's progress at that moment, stores it on the fragment and starts it.
 */
package unnamed;

import android.widget.SeekBar;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

class DelayedSeekRunnable implements Runnable {
    final ProgressSeekListener outer;
    final SeekBar bar;
    
    DelayedSeekRunnable(ProgressSeekListener listener, SeekBar seekBar) {
        this.outer = listener;
        this.bar = seekBar;
    }
    
    public void run() {
        WhiteBoardPlaybackFragment.setSyncThread(this.outer.fragment, this.outer.fragment.new PlaybackSyncThread(this.bar.getProgress()));
        WhiteBoardPlaybackFragment.getSyncThread(this.outer.fragment).start();
    }
}
