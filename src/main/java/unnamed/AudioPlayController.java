package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.audio.AudioManager;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

/**
 * 一段录音的播放控件：播放、暂停，进度条和时间随播放走（每 10 ms 一格，每秒更新一次时间）。
 * 全应用共用一个 AudioPlayer 和一个计时器，开始播放一段时先停掉正在播放的另一段。
 */
public class AudioPlayController {
    private static final int INTERVAL = 10;

    static AudioPlayer player = AudioPlayer.getInstance();
    private static CountdownTimer countdown;
    private static AudioPlayController current;

    AudioManager audioManager;
    TextView timeText;
    SeekBar seekBar;
    TextView durationText;

    public void init(AudioManager manager, TextView positionText, SeekBar bar, TextView duration) {
        this.audioManager = manager;
        this.timeText = positionText;
        this.seekBar = bar;
        this.durationText = duration;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (timeText != null) {
            timeText.setText("0\"");
        }
        if (durationText != null && manager != null) {
            durationText.setText(manager.getDurationSeconds() + "\"");
        }
    }

    public void bind(AudioManager manager, TextView positionText, SeekBar bar, TextView duration) {
        init(manager, positionText, bar, duration);
    }

    /**
     * 暂停中的同一段继续播放，否则从头播放。
     */
    public void play() {
        if (audioManager == null) {
            return;
        }
        if (current == this && countdown != null && player.getState() == AudioPlayer.PlayState.Paused) {
            player.start();
            countdown.setPaused(false);
            return;
        }
        stopAll();
        current = this;
        player.prepareAudio(audioManager, new StartCallback(this));
    }

    public void pause() {
        if (current == this && player.getState() == AudioPlayer.PlayState.Started) {
            player.pause();
            if (countdown != null) {
                countdown.setPaused(true);
            }
        }
    }

    /**
     * 停止当前播放并释放播放器。
     */
    public static void stopAll() {
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
        }
        player.stop();
        player.release();
        current = null;
    }

    public static void release() {
        stopAll();
    }

    /**
     * 播放器真正开始后按时长启动计时器。
     */
    static class StartCallback implements PlayerCallback {
        final AudioPlayController controller;

        StartCallback(AudioPlayController controller) {
            this.controller = controller;
        }

        @Override
        public void onStarted() {
            if (current != controller) {
                return;
            }
            int max = controller.audioManager.getDuration() / INTERVAL;
            if (controller.seekBar != null) {
                controller.seekBar.setMax(max);
                controller.seekBar.setProgress(0);
            }
            if (controller.durationText != null) {
                controller.durationText.setText(controller.audioManager.getDurationSeconds() + "\"");
            }
            countdown = new CountdownTimer(max, INTERVAL, new PlayProgressListener(new PlayViewHolder(controller)));
            countdown.start();
        }

        @Override
        public void onFailed() {
            ToastUtil2.showShort("播放失败");
            player.release();
        }
    }

    public static class PlayViewHolder {
        final AudioPlayController controller;

        PlayViewHolder(AudioPlayController controller) {
            this.controller = controller;
        }
    }
}
