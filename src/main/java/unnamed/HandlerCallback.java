/*
 * Reports the milliseconds since the previous tick to the HandlerDriver's listener and reposts
 * itself. It keeps looping until the driver stops or the listener is null.
 */
package unnamed;

import android.os.SystemClock;

class HandlerCallback implements Runnable {
    final FrameLoop.HandlerDriver owner;

    HandlerCallback(FrameLoop.HandlerDriver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.running && owner.listener != null) {
            long now = SystemClock.uptimeMillis();
            owner.listener.onTick(now - owner.lastFrameTime);
            owner.lastFrameTime = now;
            owner.handler.post(owner.tick);
        }
    }
}
