/*
 * Handles the play button on a reply's audio bar. The button's tag holds the AudioManager, and the
 * shared static state in DiscussionContentViewHolderSetter decides whether to toggle the current
 * track or switch to this row.
 */
package unnamed;

import static unnamed.DiscussionContentViewHolderSetter.AudioPlaybackState;
import static unnamed.DiscussionContentViewHolderSetter.currentAudio;
import static unnamed.DiscussionContentViewHolderSetter.isCurrent;
import static unnamed.DiscussionContentViewHolderSetter.stopAll;
import static unnamed.DiscussionContentViewHolderSetter.togglePlayback;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;

final class DiscussionAudioClickListener implements View.OnClickListener {
    final ControlBarHolder holder;
    final int position;

    DiscussionAudioClickListener(ControlBarHolder aHolder, int aPosition) {
        holder = aHolder;
        position = aPosition;
    }

    @Override
    public void onClick(View v) {
        AudioManager manager = (AudioManager) v.getTag();
        Logger.debug("DiscussionContentViewHolderSetter", "Discussion " + manager.getFilePath() + " duration " + manager.getDuration());
        Logger.debug("DiscussionContentViewHolderSetter", "Seekbar tag " + holder.seekBar.getTag() + " position " + position);
        // This row's position is already tracked, so the tap just pauses or resumes it.
        if (isCurrent(position)) {
            togglePlayback(manager, holder, (String) holder.seekBar.getTag());
        } else {
            // Otherwise the previously tracked row's bar is reset if there is one, and stopAll
            // releases the player and timer; this row is then tracked before playback starts, so
            // the shared player moves over to it.
            if (currentAudio != null) {
                currentAudio.resetView();
            }
            stopAll();
            DiscussionContentViewHolderSetter.currentAudio = new AudioPlaybackState(manager, position, holder);
            togglePlayback(manager, holder, (String) holder.seekBar.getTag());
        }
    }
}
