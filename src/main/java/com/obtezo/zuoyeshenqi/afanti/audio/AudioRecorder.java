/*
 * Records microphone audio as AMR narrowband into a given file through one shared MediaRecorder.
 * startRecording always builds a new recorder and moves the state through Initial, Prepared and
 * Recording; stop ends the recording but keeps the recorder, and release frees it.
 */
package com.obtezo.zuoyeshenqi.afanti.audio;

import android.media.MediaRecorder;

import unnamed.Logger;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private MediaRecorder recorder;
    /**
     * Volatile so getState on another thread sees the latest step.
     */
    private volatile RecorderState state;

    private AudioRecorder() {
        recorder = null;
        state = RecorderState.Released;
    }

    public static AudioRecorder getInstance() {
        return RecorderHolder.instance;
    }

    public void startRecording(String path) {
        // A recorder still held is freed first unless the state is already Released.
        if (recorder != null && state != RecorderState.Released) {
            recorder.release();
        }
        Logger.debug(TAG,"AudioManager record file path: " + path);
        recorder = new MediaRecorder();
        state = RecorderState.Initial;
        try {
            // MediaRecorder needs this order: audio source, then output format, then output file
            // and encoder, then prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(path);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            state = RecorderState.Prepared;
            recorder.start();
            state = RecorderState.Recording;
        } catch (Exception ignored) {
            // On any setup failure the recorder is reset and released, and the field is cleared
            // with state Released.
            recorder.reset();
            recorder.release();
            recorder = null;
            state = RecorderState.Released;
            Logger.verbose(TAG, "Record prepare error : " + state + " Detail : " + ignored);
        }
    }

    public RecorderState getState() {
        return state;
    }

    public void release() {
        if (recorder != null) {
            // After stop the state is Initial, so a stopped recorder takes this branch and is
            // released without a reset.
            if (recorder != null && state == RecorderState.Initial) {
                recorder.release();
            } else {
                recorder.reset();
                recorder.release();
            }
            state = RecorderState.Released;
            recorder = null;
            Logger.debug(TAG, "Recorder release.");
        }
    }

    public void stop() {
        if (state == RecorderState.Recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.verbose(TAG, "Recorder stop error : " + e);
            }
            // Set even when stop throws, so the next release also skips reset.
            state = RecorderState.Initial;
            Logger.debug(TAG, "Recorder stop.");
        }
    }

    public enum RecorderState {
        Initial,
        Prepared,
        Recording,
        Released
    }

    static class RecorderHolder {
        static AudioRecorder instance = new AudioRecorder();
    }
}
