/*
 * Each post stamps the listener with the current uptime, cancels any pending run of it and reposts
 * it one frame later; the final run method then turns that stamp into the elapsed time.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs one tick per post on the main looper, about a frame after it was posted; the listener is
 * told how many milliseconds passed since the post. A listener posted again before its tick runs
 * is ticked once.
 */
public class FrameTicker {
    /**
     * About one display frame at 60 frames a second.
     */
    private static final long FRAME_MILLIS = 16;

    private final Handler handler;

    FrameTicker(Handler handler) {
        this.handler = handler;
    }

    /**
     * Uses the main looper, so ticks run on the UI thread.
     */
    public static FrameTicker create() {
        return new FrameTicker(new Handler(Looper.getMainLooper()));
    }

    public void post(TickListener listener) {
        listener.postTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(listener);
        // For example, a listener posted at uptime 1000 that runs at 1018 on a busy thread gets dt
        // 18.
        handler.postDelayed(listener, FRAME_MILLIS);
    }

    public abstract static class TickListener implements Runnable {
        long postTime;

        @Override
        public final void run() {
            // final, so subclasses can't skip the timing; they receive dt through onTick.
            onTick(SystemClock.uptimeMillis() - postTime);
        }

        public abstract void onTick(long dt);
    }
}
