/*
 * Runs an AsyncTask23's doInBackground on a worker thread and returns what postResultOf gives back
 * for the result.
 */
package unnamed;

import android.os.Binder;

import com.obtezo.zuoyeshenqi.afanti.analytics.AsyncTask23;

public class AsyncTaskWorker
extends AsyncTask23.WorkerCallable {
    final AsyncTask23 task;

    public AsyncTaskWorker(AsyncTask23 asyncTask23) {
        super();
        this.task = asyncTask23;
    }

    @Override
    public Object call() throws Exception {
        // The task is marked invoked before the work starts.
        AsyncTask23.getTaskInvoked(this.task).set(true);
        android.os.Process.setThreadPriority(10);
        Object object = this.task.doInBackground(this.params);
        // Flushes Binder calls queued by this thread before the result is posted.
        Binder.flushPendingCommands();
        return AsyncTask23.postResultOf(this.task, object);
    }
}
