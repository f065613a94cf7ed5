/*
 * Frame callback that reports each frame's elapsed milliseconds to the ChoreographerDriver's
 * listener, then registers itself again while the driver runs and has a listener.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Choreographer;

class ChoreographerCallback implements Choreographer.FrameCallback {
    final FrameLoop.ChoreographerDriver owner;

    ChoreographerCallback(FrameLoop.ChoreographerDriver owner) {
        this.owner = owner;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (owner.running && owner.listener != null) {
            // Uses uptimeMillis rather than frameTimeNanos, the same clock start() records into
            // lastFrameTime.
            long now = SystemClock.uptimeMillis();
            owner.listener.onTick(now - owner.lastFrameTime);
            owner.lastFrameTime = now;
            // to repeat
            owner.choreographer.postFrameCallback(owner.frameCallback);
        }
    }
}
