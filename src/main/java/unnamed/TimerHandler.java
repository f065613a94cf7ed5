/*
 * Handles the tick messages posted by TimerTaskRunner on the Handler's thread and advances the
 * owning CountdownTimer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final CountdownTimer owner;

    TimerHandler(CountdownTimer myTimer) {
        this.owner = myTimer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ticks that arrive while the timer is paused or cancelled are dropped without advancing
        // elapsed.
        if (!owner.cancelled && !owner.paused) {
            // Ticks 0 to total-1 report progress, and tick total cancels the timer and finishes it
            // once, so total 3 gives progress 0, 1, 2 and then finish.
            if (owner.elapsed < owner.total) {
                owner.listener.onProgress(owner.elapsed);
            } else if (owner.elapsed == owner.total) {
                owner.cancel();
                owner.listener.onFinish();
            }
            owner.elapsed++;
        }
    }
}
