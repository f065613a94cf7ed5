package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;

/**
 * Reads an AudioManager in the order writeToParcel writes it: url, file path, duration in
 * milliseconds, whole seconds.
 */
public class AudioManagerCreator implements Parcelable.Creator<AudioManager> {

    @Override
    public AudioManager createFromParcel(Parcel in) {
        String url = in.readString();
        String filePath = in.readString();
        int duration = in.readInt();
        int durationSeconds = in.readInt();
        AudioManager audioManager = new AudioManager();
        audioManager.setUrl(url);
        audioManager.setFilePath(filePath);
        audioManager.setDuration(duration);
        audioManager.setDurationSeconds(durationSeconds);
        return audioManager;
    }

    @Override
    public AudioManager[] newArray(int size) {
        return new AudioManager[size];
    }
}
