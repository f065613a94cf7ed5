/*
 * Describes one audio clip by its remote url, a local file path derived from a url, and a length
 * kept both in milliseconds and in whole seconds. loadAudio hands the caller a local path: at once
 * when AudioCache already holds the file, otherwise after a binary download queued through
 * NetworkManager, whose success and error listeners receive this entry. writeToParcel writes the
 * four fields in a fixed order that the creator has to read back in the same order.
 */
package com.obtezo.zuoyeshenqi.afanti.audio;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AudioCache;
import unnamed.AudioLoadCallback;
import unnamed.AudioManagerCreator;
import unnamed.AudioRequestErrorListener;
import unnamed.AudioRequestListener;
import unnamed.BinaryRequest;
import unnamed.FileNameUtil;
import unnamed.Logger;
import unnamed.NetworkManager;

/**
 * Audio file entry.
 * Holds the audio url, its local file path and its duration.
 */
public class AudioManager implements Parcelable {
    public static final Creator<AudioManager> CREATOR = new AudioManagerCreator();
    public static final String LOG_TAG = "AudioManager";
    private String url;
    private String filePath;
    private int duration;
    private int durationSeconds;

    /**
     * Used for a new local recording: the path comes from the current millisecond timestamp, so
     * two entries made in the same millisecond get the same path, and the url is looked up from
     * the cache by that path.
     */
    public AudioManager() {
        long messageTag = System.currentTimeMillis();
        filePath = FileNameUtil.toFilePath("file://" + String.valueOf(messageTag));
        url = AudioCache.getUrl(filePath);
        duration = 0;
        durationSeconds = 0;
    }

    public AudioManager(String url, int durationMills) {
        this.url = url;
        this.filePath = FileNameUtil.toFilePath(url);
        this.duration = durationMills;
        // For 0 or a negative length durationSeconds keeps its default of 0; otherwise integer
        // division truncates, so 2500 ms gives 2 seconds.
        if (durationMills > 0) {
            this.durationSeconds = durationMills / 1000;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Unlike the constructor, a zero or negative value leaves durationSeconds at whatever it
        // held before.
        if (duration > 0) {
            this.durationSeconds = duration / 1000;
        }
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void loadAudio(AudioLoadCallback listener) {
        // With a null listener nothing is looked up or requested.
        if (listener != null) {
            String cachedPath = AudioCache.getCachedPath(filePath);
            if (cachedPath == null) {
                BinaryRequest binaryRequest = new BinaryRequest.Builder()
                        .setUrl(url)
                        .setListener(new AudioRequestListener(this, listener))
                        .setErrorListener(new AudioRequestErrorListener(this))
                        .build();
                NetworkManager.getInstance().addRequest(binaryRequest);
            } else {
                listener.onLoaded(cachedPath);
                Logger.debug(LOG_TAG, "Get audio from cache : " + cachedPath);
            }
        }
    }

    public int getDuration() {
        return duration;
    }

    public String getCachedAudioPath() {
        return AudioCache.getCachedPath(filePath);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * After this the entry has no url or path, so getCachedAudioPath passes null to the cache.
     */
    public void clear() {
        url = null;
        filePath = null;
        duration = 0;
        durationSeconds = 0;
        Logger.debug(LOG_TAG, "audio clean.");
    }

    public static String getFilePath(AudioManager audioManager) {
        return audioManager.filePath;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(url);
        out.writeString(filePath);
        out.writeInt(duration);
        out.writeInt(durationSeconds);
    }

}
