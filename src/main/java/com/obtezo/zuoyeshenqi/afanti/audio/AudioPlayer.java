/*
 * Plays one audio clip at a time through a single shared Android MediaPlayer. prepareAudio
 * discards any earlier player, builds a new one with prepared, completion and error listeners that
 * receive this player, then asks the clip to load; when a local path arrives, DataSourceListener
 * sets it as the data source and starts an asynchronous prepare. start, pause and stop act only in
 * the states where MediaPlayer allows those calls, and an IllegalStateException from the player
 * ends in release, which frees it and sets the state to End.
 */
package com.obtezo.zuoyeshenqi.afanti.audio;

import android.media.MediaPlayer;

import unnamed.AudioLoadCallback;
import unnamed.AudioPreparedListener;
import unnamed.PlaybackCompletionListener;
import unnamed.PlaybackErrorListener;
import unnamed.PlayerCallback;
import unnamed.Logger;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private MediaPlayer mediaPlayer;
    /**
     * Public and volatile, so code outside this class can set it and other threads see the latest
     * write; the methods here only ever set Started, Paused, Stopped and End.
     */
    public volatile PlayState state;

    private AudioPlayer() {
        state = PlayState.End;
        release();
    }

    public static AudioPlayer getInstance() {
        return PlayerHolder.instance;
    }

    /**
     * Any earlier MediaPlayer is released before a fresh one replaces the field. Playback begins
     * only once the audio loads and the data source is set, which then triggers the asynchronous
     * prepare.
     */
    public void prepareAudio(AudioManager audioEntry, PlayerCallback listener) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this, audioEntry, listener));
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
        audioEntry.loadAudio(new DataSourceListener());
    }

    public static MediaPlayer getMediaPlayer(AudioPlayer player) {
        return player.mediaPlayer;
    }

    public PlayState getState() {
        return state;
    }

    public void prepareAsync() {
        // Valid only after a data source is set; on failure the player is dropped and the error is
        // only logged.
        try {
            mediaPlayer.prepareAsync();
            Logger.debug(TAG, "Async prepare .");
        } catch (IllegalStateException ignored) {
            release();
            Logger.debug(TAG, "Prepare async error: " + ignored);
        }
    }

    public void start() {
        // Started is accepted too, so calling start while already playing just calls
        // MediaPlayer.start again.
        if (state == PlayState.Prepared || state == PlayState.Paused || state == PlayState.PlaybackCompleted
                || state == PlayState.Started) {
            try {
                mediaPlayer.start();
                state = PlayState.Started;
                Logger.debug(TAG, "Player start.");
            } catch (IllegalStateException e) {
                release();
            }
        }
    }

    public void pause() {
        if (state == PlayState.Started || state == PlayState.Paused) {
            try {
                mediaPlayer.pause();
                state = PlayState.Paused;
                Logger.debug(TAG, "Player paused. ");
            } catch (IllegalStateException e) {
                release();
            }
        }
    }

    public void stop() {
        if (state == PlayState.Prepared || state == PlayState.Started
                || state == PlayState.Paused || state == PlayState.Stopped) {
            try {
                mediaPlayer.stop();
                state = PlayState.Stopped;
                Logger.debug(TAG, "Player stop.");
            } catch (IllegalStateException e) {
                release();
            }
        }
    }

    /**
     * The state becomes End only when a player exists; with none, the state is left as it was.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            state = PlayState.End;
            mediaPlayer = null;
            Logger.debug(TAG, "Player release.");
        }
    }

    public enum PlayState {
        Prepared,
        Started,
        Paused,
        Stopped,
        PlaybackCompleted,
        End
    }

    /**
     * The instance is built when this holder class is first initialized, which is on the first
     * getInstance call, and the JVM makes class initialization thread-safe.
     */
    static class PlayerHolder {
        static AudioPlayer instance = new AudioPlayer();
    }

    /**
     * An inner class, so it writes to whichever MediaPlayer the outer player holds when the path
     * arrives; any exception here, including one from a player already released, ends in release.
     */
    class DataSourceListener implements AudioLoadCallback {
        @Override
        public void onLoaded(String path) {
            try {
                mediaPlayer.setDataSource(path);
                Logger.debug(TAG, "Set data source .");
                prepareAsync();
            } catch (Exception e) {
                release();
                Logger.verbose(TAG, "Set data source error: " + e);
            }
        }
    }
}
