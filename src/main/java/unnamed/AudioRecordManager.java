/*
 * Runs one voice-recording session: init binds an AudioManager, a time label and a seek bar, start
 * records to the manager's file path and launches a countdown, and stopRecording ends both. The
 * recorder and countdown are static, so all instances share one recorder and the most recently
 * started countdown, which release() tears down. Ticks arrive through RecordProgressListener,
 * which updates the bound views and stops recording when the countdown reaches maxDuration. init
 * must run before start or reset, because both dereference audioManager.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioRecorder;

public class AudioRecordManager {
    public interface RecordCallback {
        void onRecordFinished();

        void onRecordFailed();
    }

    private static final String TAG = "AudioRecordManager";
    private static com.obtezo.zuoyeshenqi.afanti.audio.AudioRecorder recorder = AudioRecorder.getInstance();
    private static CountdownTimer countdown;

    /**
     * Countdown length in ticks and also the seek bar maximum, so each tick is one progress step.
     */
    private int maxDuration = 6000;
    /**
     * Milliseconds between ticks; at 10 ms, the 6000-tick default lasts 60 seconds.
     */
    private int interval = 10;

    AudioManager audioManager;
    RecordCallback callback;
    TextView timeText;
    SeekBar seekBar;
    ObjectAnimator animator;
    private ImageView imageView;

    public static void release() {
        if (recorder != null) {
            recorder.release();
        }

        if (countdown != null) {
            countdown.cancel();
        }
    }

    /**
     * Clearing the URL and duration after stopping means a recording made before reset is no
     * longer referenced by the manager.
     */
    public void reset() {
        stopRecording();
        audioManager.setUrl(null);
        audioManager.setDurationSeconds(0);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void start(RecordCallback callback) {
        this.callback = callback;
        // With no file path there is nowhere to record, so the user sees a toast and the failure
        // callback fires without touching the recorder.
        if (audioManager.getFilePath() == null) {
            ToastUtil2.showShort("录音不可用");
            if (callback != null) {
                callback.onRecordFailed();
            }
        } else {
            recorder.startRecording(audioManager.getFilePath());
            // Recording counts as started only if the recorder reports the Recording state right
            // after startRecording returns.
            if (recorder.getState() == AudioRecorder.RecorderState.Recording) {
                startTimer();
                if (imageView != null) {
                    // The blink animation is only created here; RecordProgressListener starts it
                    // once every 100 ticks.
                    animator = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1F, 0F, 1F});
                    animator.setDuration(1000L);
                }
            } else {
                ToastUtil2.showShort("录音失败，请重新尝试");
                // On a failed start the recorder is released before the callback runs, so the
                // caller sees no half-open recorder.
                recorder.release();

                if (callback != null) {
                    callback.onRecordFailed();
                }
            }
        }
    }

    public void init(AudioManager manager, TextView text, SeekBar bar) {
        this.audioManager = manager;
        this.timeText = text;
        this.seekBar = bar;
        this.seekBar.setMax(maxDuration);
    }

    // Return true: stop record successfully.
    // Return false: failed, like not started at all
    public boolean stopRecording() {
        boolean result = false;

        // Only an active recording is stopped; in any other state nothing is touched and false is
        // returned.
        if (recorder.getState() == AudioRecorder.RecorderState.Recording) {
            recorder.stop();
            recorder.release();
            countdown.cancel();
            result = true;
        }
        return result;

    }

    public void startTimer() {
        // Each recording gets a new countdown stored in the shared static field, which
        // stopRecording and release cancel.
        countdown = new CountdownTimer(maxDuration, interval, new RecordProgressListener(this));
        countdown.start();
    }

}
