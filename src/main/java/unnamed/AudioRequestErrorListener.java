package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;

/**
 * A failed audio download only tells the user; the entry stays as it was.
 */
public class AudioRequestErrorListener implements Response.ErrorListener {
    final AudioManager audioManager;

    public AudioRequestErrorListener(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.verbose(AudioManager.LOG_TAG, "Audio download error " + AudioManager.getFilePath(audioManager) + " : " + error);
        ToastUtil2.showShort("语音加载失败");
    }
}
