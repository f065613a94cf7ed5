/*
 * Wraps an AsyncTask23's background callable and, when the future finishes, passes its outcome
 * back to the task.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.analytics.AsyncTask23;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class AsyncTaskFuture
extends FutureTask {
    final AsyncTask23 task;

    public AsyncTaskFuture(AsyncTask23 asyncTask23, Callable callable) {
        super(callable);
        this.task = asyncTask23;
    }

    @Override
    protected void done() {
        try {
            // done() runs after completion, so get() returns at once here and a normal result is
            // posted.
            AsyncTask23.postResultIfNotInvokedOf(this.task, this.get());
        }
        catch (InterruptedException e) {
            // An interrupt is only logged, and no result is posted.
            Logger.infoWithThrowable("AsyncTask23", "done", e);
        }
        catch (ExecutionException e) {
            // A failure inside doInBackground surfaces as a RuntimeException carrying the original
            // cause.
            throw new RuntimeException("An error occurred while executing doInBackground() in Afanti AsyncTask23 ", e.getCause());
        }
        catch (CancellationException e) {
            // Cancellation posts a null result.
            AsyncTask23.postResultIfNotInvokedOf(this.task, null);
        }
    }
}
