/*
 * The pool thread sets the priority and RUNNING status and stores doInBackground's result on the
 * task. It then posts a step to the task's handler that sets FINISHED and passes the stored result
 * to onPostExecute.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.task.EasyTask;

/**
 * One run of EasyTask.execute: onPreExecute on the thread that calls execute, doInBackground on a
 * pool thread at the task's priority, then onPostExecute on the main thread.
 */
public class ExecuteParamsRunnable implements Runnable {
    final EasyTask task;
    final Object[] params;

    public ExecuteParamsRunnable(EasyTask task, Object[] params) {
        this.task = task;
        this.params = params;
        // Built inside execute, so this runs on the caller's thread before the work is queued.
        task.onPreExecute();
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(EasyTask.getTaskPriority(task));
        EasyTask.setTaskStatus(task, EasyTask.Status.RUNNING);
        // If doInBackground throws, nothing is posted: the status stays RUNNING and onPostExecute
        // is never called.
        EasyTask.setTaskResult(task, task.doInBackground(params));
        EasyTask.getTaskHandler(task).post(new Runnable() {
            @Override
            public void run() {
                EasyTask.setTaskStatus(task, EasyTask.Status.FINISHED);
                task.onPostExecute(EasyTask.getTaskResult(task));
            }
        });
    }
}
