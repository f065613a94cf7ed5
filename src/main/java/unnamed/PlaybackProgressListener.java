/*
 * Receives the countdown timer's ticks for one PendingPlayback. It stores the progress in the
 * tracked row and moves that playback's seek bar while the bar still shows its audio.
 */
package unnamed;

import static unnamed.DiscussionContentViewHolderSetter.PendingPlayback;
import static unnamed.DiscussionContentViewHolderSetter.audioPlayer;
import static unnamed.DiscussionContentViewHolderSetter.currentAudio;
import static unnamed.DiscussionContentViewHolderSetter.updateIcon;

class PlaybackProgressListener implements ProgressCallback {

    final PendingPlayback owner;

    PlaybackProgressListener(PendingPlayback pendingPlayback) {
        owner = pendingPlayback;
    }

    @Override
    public void onFinish() {
        audioPlayer.release();
        updateIcon(owner.holder.actionButton);
    }

    @Override
    public void onProgress(int progress) {
        if (currentAudio != null) {
            currentAudio.setProgress(progress);
        }
        if (owner.tag.equals(owner.holder.seekBar.getTag())) {
            owner.holder.seekBar.setProgress(progress);
            // The value text changes only on whole hundreds: progress 300 shows 3", and 350 leaves
            // it unchanged.
            if (progress % 100 == 0) {
                owner.holder.valueView.setText(String.valueOf(progress / 100) + "\"");
            }
        }

    }
}
