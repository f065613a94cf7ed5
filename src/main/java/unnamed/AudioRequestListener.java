package unnamed;

import com.android.volley.Response;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Stores a downloaded audio at the entry's file path, then hands the path to the load callback.
 */
public class AudioRequestListener implements Response.Listener<byte[]> {
    final AudioManager audioManager;
    final AudioLoadCallback callback;

    public AudioRequestListener(AudioManager audioManager, AudioLoadCallback callback) {
        this.audioManager = audioManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(byte[] response) {
        String path = AudioManager.getFilePath(audioManager);
        if (path == null || response == null) {
            Logger.verbose(AudioManager.LOG_TAG, "Audio download has no place to go: " + path);
            return;
        }
        if (FileUtils2.writeStreamToFile(new ByteArrayInputStream(response), new File(path))) {
            Logger.debug(AudioManager.LOG_TAG, "Audio downloaded to " + path);
            callback.onLoaded(path);
        } else {
            ToastUtil2.showShort("语音加载失败");
        }
    }
}
