/*
 * Picks a frame driver for the running platform: a Choreographer-based one on Jelly Bean and
 * later, and a Handler-based one before that. Both drivers follow the same start/stop pattern.
 * Their callback objects read the package-visible running, lastFrameTime and listener fields
 * directly. They use these to compute each tick's elapsed time and to decide whether to schedule
 * again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

abstract class FrameLoop {

    public static FrameDriver create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return ChoreographerDriver.create();
        } else {
            return HandlerDriver.create();
        }
    }

    static class HandlerDriver extends FrameDriver {

        public static FrameDriver create() {
            // The no-argument Handler binds to the calling thread's Looper. create must therefore
            // run on a thread that has one, and ticks arrive on that thread.
            return new HandlerDriver(new Handler());
        }

        final Handler handler;

        long lastFrameTime;

        boolean running;

        public HandlerDriver(final Handler handler) {
            this.handler = handler;
            this.tick = new HandlerCallback(this);
        }

        final Runnable tick;

        /**
         * Calling start while already running does nothing. Removing any pending tick before
         * posting keeps exactly one queued, so ticks cannot double up.
         */
        @Override public void start() {
            if (!running) {
                running = true;
                lastFrameTime = SystemClock.uptimeMillis();
                handler.removeCallbacks(tick);
                handler.post(tick);
            }
        }

        @Override public void stop() {
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class ChoreographerDriver extends FrameDriver {

        public static ChoreographerDriver create() {
            // Choreographer.getInstance is per thread and needs the calling thread's Looper.
            return new ChoreographerDriver(Choreographer.getInstance());
        }

        final Choreographer choreographer;

        long lastFrameTime;

        final Choreographer.FrameCallback frameCallback;

        boolean running;

        public ChoreographerDriver(final Choreographer choreographer) {
            this.choreographer = choreographer;
            this.frameCallback = new ChoreographerCallback(this);
        }

        /**
         * Same pattern as HandlerDriver.start, with a frame callback in place of a posted
         * Runnable.
         */
        @Override public void start() {
            if (!running) {
                running = true;
                lastFrameTime = SystemClock.uptimeMillis();
                choreographer.removeFrameCallback(frameCallback);
                choreographer.postFrameCallback(frameCallback);
            }
        }

        @Override public void stop() {
            running = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }
}
