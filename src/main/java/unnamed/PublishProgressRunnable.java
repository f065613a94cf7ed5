/*
 * When run, calls the task's onProgressUpdate with the values captured at construction, so posting
 * it to a handler delivers that progress on the handler's thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.task.EasyTask;

/**
 * Hands published progress to the task on the main thread.
 */
public class PublishProgressRunnable implements Runnable {
    final EasyTask task;
    final Object[] progresses;

    public PublishProgressRunnable(EasyTask task, Object[] progresses) {
        this.task = task;
        this.progresses = progresses;
    }

    @Override
    public void run() {
        task.onProgressUpdate(progresses);
    }
}
