/*
 * Binds a reply's content area and runs its audio playback. A reply with an image shows a
 * thumbnail that opens the image screen, while a reply with only audio shows a control bar with a
 * seek bar and play button. Playback state is static and shared by every row: one AudioPlayer, the
 * tracked row in currentAudio, and one CountdownTimer driving progress. A tap runs
 * DiscussionAudioClickListener, then togglePlayback, then (when nothing is loaded) prepareAudio
 * with a PendingPlayback, whose onStarted starts the timer feeding PlaybackProgressListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

public class DiscussionContentViewHolderSetter {
    private static final String TAG = "DiscussionContentViewHolderSetter";

    /**
     * This is the row whose audio is loaded, keyed by list position, and it is null when nothing
     * is tracked; bindContent uses it to restore progress when a reused row shows that position
     * again.
     */
    static AudioPlaybackState currentAudio = null;
    static AudioPlayer audioPlayer = AudioPlayer.getInstance();
    /**
     * Created in PendingPlayback.onStarted; togglePlayback pauses and resumes it in step with the
     * player.
     */
    private static CountdownTimer countdownTask = null;
    /**
     * Splits the duration into seek bar steps. A duration of 12000 gives a seek bar max of 1200,
     * and progress/100 reaches 12 at the end, matching the 12000/1000 = 12 shown in the hint.
     */
    private static int progressRatio = 10;

    /**
     * Releases the player, cancels and drops the timer, and forgets the tracked row; callers reset
     * the old row's views first, because currentAudio is null afterwards.
     */
    public static void stopAll() {
        audioPlayer.release();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        currentAudio = null;
    }

    private static void setTextOrHide(ControlBarHolder holder, String text) {
        if (!TextUtils.isEmpty(text)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(text);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
    }

    public static void bind(Discussion discussion, ControlBarHolder holder, int position, Context context) {
        if (discussion != null) {
            setTextOrHide(holder, discussion.getQuestion());
            bindContent(discussion, holder, position, context);
        }
    }

    /**
     * Steps the shared player by its state: paused or completed resumes, started pauses, stopped
     * prepares again, and End loads the file with a PendingPlayback. Any other state releases the
     * player. The icon is refreshed in every case.
     */
    public static void togglePlayback(AudioManager manager, ControlBarHolder holder, String tag) {
        switch (audioPlayer.getState()) {
            case PlaybackCompleted:
            case Paused:
                audioPlayer.start();
                countdownTask.setPaused(false);
                break;
            case Started:
                audioPlayer.pause();
                countdownTask.setPaused(true);
                break;
            case Stopped:
                audioPlayer.prepareAsync();
                break;
            case End:
                audioPlayer.prepareAudio(manager, new PendingPlayback(manager, holder, tag));
                break;
            default:
                audioPlayer.release();
                break;
        }
        updateIcon(holder.actionButton);
    }

    /**
     * Resets the tracked row's views before stopAll clears currentAudio; with no row tracked it
     * does nothing.
     */
    public static void resetAll() {
        if (currentAudio != null) {
            currentAudio.resetView();
            stopAll();
        }
    }

    /**
     * Shows one image while the player is Started and another otherwise; the second image is the
     * one resetView and untracked rows use.
     */
    static void updateIcon(ImageButton button) {
        if (button != null) {
            if (audioPlayer.getState() == AudioPlayer.PlayState.Started) {
                button.setImageResource(2130837624);
            } else {
                button.setImageResource(2130837625);
            }
        }
    }

    /**
     * There are three layouts. An image shows the thumbnail container, plus a duration label if
     * there is audio; no image but audio shows the control bar; with neither, both are hidden.
     */
    private static void bindContent(Discussion discussion, ControlBarHolder holder, int position, Context context) {
        if (TextUtils.isEmpty(discussion.getFirstImageUrl())) {
            holder.container.setVisibility(View.GONE);
            if (discussion.getAudio() == null) {
                holder.rowLayout.setVisibility(View.GONE);
            } else {
                // For the tracked row, currentAudio is pointed at this holder so that progress
                // updates reach the view now on screen, and its max, elapsed time and icon are
                // restored.
                if (isCurrent(position)) {
                    Logger.debug(TAG, "Mark " + position);
                    currentAudio.holder = holder;
                    holder.seekBar.setMax(currentAudio.getManager().getDuration() / progressRatio);
                    holder.valueView.setText(currentAudio.getProgress() / 100 + "\"");
                    holder.seekBar.setProgress(currentAudio.getProgress());
                    holder.hintView.setText(currentAudio.getManager().getDuration() / 1000 + "\"");
                    updateIcon(holder.actionButton);
                } else {
                    holder.valueView.setText("0\"");
                    holder.seekBar.setProgress(0);
                    holder.hintView.setText(discussion.getAudio().getDuration() / 1000 + "\"");
                    holder.actionButton.setImageResource(2130837625);
                }
                holder.rowLayout.setVisibility(View.VISIBLE);
                // The seek bar tag (the file path) lets the playback callbacks check that a reused
                // view still shows this audio; the button tag carries the audio for the click
                // listener.
                holder.seekBar.setTag(discussion.getAudio().getFilePath());
                holder.actionButton.setTag(discussion.getAudio());
                holder.actionButton.setOnClickListener(new DiscussionAudioClickListener(holder, position));
            }
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.rowLayout.setVisibility(View.GONE);
            BitmapUtil.displayImage3(holder.iconView, 2130838382, discussion);
            if (discussion.getAudio() != null) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setText(discussion.getAudio().getDuration() / 1000 + "\"");
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.labelView.setVisibility(View.GONE);
            }
            holder.iconView.setOnClickListener(new QuestionImageClickListener3(context, discussion));
        }
    }

    static boolean isCurrent(int position) {
        return currentAudio != null && currentAudio.getPosition() == position;
    }

    /**
     * Remembers which list position owns the loaded audio, its holder and its last progress, so
     * that rebinding a reused row can restore its bar.
     */
    static class AudioPlaybackState {
        private AudioManager manager;
        private ControlBarHolder holder;
        private int position;

        public AudioPlaybackState(AudioManager manager2, int position2, ControlBarHolder holder2) {
            this.manager = manager2;
            this.position = position2;
            this.holder = holder2;
        }

        public AudioManager getManager() {
            return this.manager;
        }

        private int progress;

        public void setProgress(int pg) {
            progress = pg;
        }

        public int getProgress() {
            return progress;
        }

        public int getPosition() {
            return this.position;
        }

        public void resetView() {
            holder.valueView.setText("0\"");
            holder.seekBar.setProgress(0);
            holder.actionButton.setImageResource(2130837625);
        }
    }

    static class PendingPlayback implements PlayerCallback {
        private AudioManager manager;
        ControlBarHolder holder;
        String tag;

        public PendingPlayback(AudioManager manager2, ControlBarHolder holder2, String tag2) {
            manager = manager2;
            holder = holder2;
            tag = tag2;
        }

        @Override
        public void onStarted() {
            int max = manager.getDuration() / progressRatio;
            // The bar is touched only if it still shows this audio, but the timer starts either
            // way, so progress keeps being stored in currentAudio.
            if (tag.equals(holder.seekBar.getTag())) {
                holder.seekBar.setMax(max);
                updateIcon(holder.actionButton);
            }
            countdownTask = new CountdownTimer(max, progressRatio, new PlaybackProgressListener(this));
            countdownTask.start();
        }

        @Override
        public void onFailed() {
        }
    }
}
