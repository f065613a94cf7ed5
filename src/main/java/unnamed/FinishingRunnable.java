/*
 * Runs a queued task and then asks its SerialExecutor to start the next one.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.analytics.AsyncTask23;

public class FinishingRunnable
implements Runnable {
    final AsyncTask23.SerialExecutor executor;
    final Runnable runnable;

    public FinishingRunnable(AsyncTask23.SerialExecutor serialExecutor, Runnable runnable) {
        this.executor = serialExecutor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
            return;
        }
        finally {
            // Placed in finally so the queue still advances when the task throws; the exception
            // then propagates.
            this.executor.scheduleNext();
        }
    }
}
