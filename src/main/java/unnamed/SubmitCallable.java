/*
 * Runs one submitted EasyTask: call() runs doInBackground on the pool thread, returns the stored
 * result to the Future, and posts the FINISHED status and onPostExecute to the task's handler.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.task.EasyTask;

import java.util.concurrent.Callable;

/**
 * One run of EasyTask.submit: like ExecuteParamsRunnable, and the result also goes to the Future.
 */
public class SubmitCallable<Result> implements Callable<Result> {
    final EasyTask task;
    final Object[] params;

    public SubmitCallable(EasyTask task, Object[] params) {
        this.task = task;
        this.params = params;
        // Built inside submit, so this runs on the caller's thread before the work is queued.
        task.onPreExecute();
    }

    /**
     * Returns right after posting, so the Future can complete before onPostExecute runs. If
     * doInBackground throws, nothing is posted and the status stays RUNNING.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Result call() {
        android.os.Process.setThreadPriority(EasyTask.getTaskPriority(task));
        EasyTask.setTaskStatus(task, EasyTask.Status.RUNNING);
        final Object result = EasyTask.setTaskResult(task, task.doInBackground(params));
        EasyTask.getTaskHandler(task).post(new Runnable() {
            @Override
            public void run() {
                EasyTask.setTaskStatus(task, EasyTask.Status.FINISHED);
                task.onPostExecute(result);
            }
        });
        return (Result) result;
    }
}
