/*
 * One polling step that keeps the drawing in line with the audio. It acts only while audio is in
 * START state, a current model exists and undispatched models remain. It then compares the next
 * model's time with the player position and dispatches that model when due. At most one model is
 * dispatched per run, so several overdue models take several runs.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;

public class PlaybackSyncTask implements Runnable {
    final WhiteBoardPlaybackFragment fragment;

    public 
    PlaybackSyncTask(WhiteBoardPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    public void
    run() {
        try {
            // Dispatch the next model once playback has reached its timestamp, then reschedule.
            if (WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment) != null && 
                WhiteBoardPlaybackFragment.getAudioStatus(this.fragment) == WhiteBoardPlaybackFragment.AudioStatus.START && 
                WhiteBoardPlaybackFragment.getCurrentModel(this.fragment) != null && 
                WhiteBoardPlaybackFragment.getProcessedCount(this.fragment) < WhiteBoardPlaybackFragment.getAllModels(this.fragment).size()) {
                // This is the MediaPlayer position in milliseconds. The model's timestamp passes
                // through toElapsedSeconds before the comparison.
                final int currentPosition = WhiteBoardPlaybackFragment.getMediaPlayer(this.fragment).getCurrentPosition();
                final WhiteBoardPlaybackFragment.DrawModel model = (WhiteBoardPlaybackFragment.DrawModel) WhiteBoardPlaybackFragment.getAllModels(this.fragment)
                        .get( WhiteBoardPlaybackFragment.getProcessedCount(this.fragment));
                if (WhiteBoardPlaybackFragment.toElapsedSeconds(this.fragment, model.getTimestamp()) <= currentPosition) {
                    WhiteBoardPlaybackFragment.incrementProcessedCount(this.fragment);
                    WhiteBoardPlaybackFragment.dispatchModel(this.fragment, model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rescheduled after the catch, so a run that throws does not stop the polling loop.
        this.fragment.refreshHandler.postDelayed( WhiteBoardPlaybackFragment.getRefreshTask(this.fragment), 200L);
    }
}
