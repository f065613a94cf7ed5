/*
 * Counts ticks on a shared java.util.Timer and reports them on the Handler's thread. Each
 * TimerTaskRunner run posts a message, and TimerHandler advances elapsed and calls the
 * ProgressCallback. cancel stops the task and sets cancelled, which TimerHandler also checks, so
 * messages already queued are ignored.
 */
package unnamed;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
    private static final String TAG = "MyTimer";
    /**
     * One static Timer thread serves every instance.
     */
    private static Timer timer = new Timer();
    int total;
    int elapsed;
    private int interval;
    ProgressCallback listener;
    volatile boolean cancelled = false;
    volatile boolean paused = false;

    public CountdownTimer(int total, int inteval, ProgressCallback callback) {
        this.total = total;
        this.interval = inteval;
        this.listener = callback;
    }

    /**
     * Created during construction, so the Handler binds to the looper of the thread that builds
     * the timer.
     */
    Handler handler = new TimerHandler(this);
    TimerTask task = new TimerTaskRunner(this);

    public void start() {
        // interval is both the first delay and the period. A TimerTask can be scheduled only once,
        // so start works once per instance.
        timer.schedule(task, interval, interval);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            cancelled = true;
            task = null;
        }
        Logger.debug(TAG, "My timer canceled.");
    }

}
