/*
 * Runnable that keeps the playback progress moving while the fragment has a media player. It posts
 * the fragment's sync task again 1000 ms later, then refreshes progress from the player's current
 * position.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class PlaybackTicker implements Runnable {
    final WhiteBoardPlaybackFragment fragment;

    public PlaybackTicker(WhiteBoardPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(WhiteBoardPlaybackFragment.getMediaPlayer(fragment) != null) {
            try {
                // Scheduled before the refresh, so an exception while refreshing does not stop the
                // next tick.
                fragment.syncHandler.postDelayed(WhiteBoardPlaybackFragment.getSyncTask
                        (fragment), 1000L);
                WhiteBoardPlaybackFragment.refreshProgress(fragment, WhiteBoardPlaybackFragment
                        .getMediaPlayer(fragment).getCurrentPosition());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
