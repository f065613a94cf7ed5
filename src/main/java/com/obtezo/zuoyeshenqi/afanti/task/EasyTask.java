/*
 * Base for background tasks in the style of AsyncTask. Subclasses implement doInBackground and may
 * override onPreExecute, onProgressUpdate and onPostExecute. execute and submit wrap the task and
 * its params in ExecuteParamsRunnable or SubmitCallable and hand them to one static pool that all
 * tasks share. publishProgress posts to a Handler on the main looper. The static getters and
 * setters for priority, status, result and handler let those helper classes drive a task's
 * lifecycle. executeRunnable runs plain Runnables on the same pool, wrapped with a priority.
 */
package com.obtezo.zuoyeshenqi.afanti.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import unnamed.EasyThreadFactory;
import unnamed.EasyThreadPoolExecutor;
import unnamed.ExecuteParamsRunnable;
import unnamed.PriorityRunnable;
import unnamed.PublishProgressRunnable;
import unnamed.SubmitCallable;
import unnamed.TaskContract;

/**
 * 这句比继承AsyncTask进行异步操作要方便一些
 * Execute some operations in background thread, which will be executed asynchronously.
 * 在子类中重写 onPreExecute()、doInBackground(Params... params)、onPostExecute(Result result)来实现异步剧毒的要求
 * 在主线程中创建子类对象，并调用execute方法触发异步操作
 */
public abstract class EasyTask<Caller, Params, Progress, Result> implements TaskContract<Caller, Params, Progress, Result> {

    /**
     * Indicates the current status of the task.
     */
    public enum Status {

        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

    /**
     * Five core threads; the maximum is Integer.MAX_VALUE, so the thread count is effectively
     * unbounded.
     */
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * Idle time, in seconds, after which threads above the core count may end.
     */
    private static final int KEEP_ALIVE_SECONDS = 30;
    /**
     * A SynchronousQueue stores no elements; each hand-off only completes when a thread takes the
     * task.
     */
    private static final BlockingQueue<Runnable> poolQueue = new SynchronousQueue<Runnable>();
    private static final ThreadFactory threadFactory = new EasyThreadFactory();

    /**
     * An {@link EasyThreadPoolExecutor} that can be used to execute tasks in parallel.
     */
    private static final ExecutorService executor = new EasyThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            poolQueue, threadFactory);
    /**
     * Volatile because status is written through setTaskStatus from pool threads and read through
     * getStatus from other threads.
     */
    private volatile Status status = Status.PENDING;
    protected Caller caller;
    private Handler handler;
    private Result result;
    public Boolean canCancel = true;
    public Boolean canPublish = true;
    /**
     * The default of 0 matches the priority that the one-argument executeRunnable uses.
     */
    private int priority = 0;

    public void setPriority(int priority){
        this.priority = priority;
    }

    public EasyTask(Caller caller) {
        this.caller = caller;
        // Bound to the main looper whatever thread constructs the task, so everything posted to it
        // runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static int getTaskPriority(EasyTask task) {
        return task.priority;
    }

    /**
     * Returns the status it stored, so a caller can assign and use the value in one expression.
     */
    public static Status setTaskStatus(EasyTask task, Status status) {
        task.status = status;
        return status;
    }

    /**
     * Takes Object because the static methods use the raw EasyTask type; the stored value is read
     * back through getTaskResult.
     */
    public static Object setTaskResult(EasyTask task, Object result) {
        task.result = result;
        return result;
    }

    public static Handler getTaskHandler(EasyTask task) {
        return task.handler;
    }

    public static Object getTaskResult(EasyTask task) {
        return task.result;
    }

    public static final ExecutorService getExecutor() {
        return executor;
    }

    public final Handler getHandler() {
        return handler;
    }

    /**
     * Returns the current status of this task.
     *
     * @return The current status.
     */
    public final Status getStatus() {
        return status;
    }

    @Override
    public void onPostExecute(Result result) {
    }

    @Override
    public void execute(Params... params) {
        // Fire and forget; nothing is returned to the caller.
        executor.execute(new ExecuteParamsRunnable(this, params));
    }

    @Override
    public Future<Result> submit(Params... params) {
        // Unlike execute, this returns the pool's Future, through which the caller can wait for or
        // cancel the result.
        return executor.submit(new SubmitCallable(this, params));
    }

    @Override
    public void publishProgress(Progress... progresses) {
        // Safe to call from the pool thread; the runnable runs later on the main thread, in
        // posting order.
        handler.post(new PublishProgressRunnable(this, progresses));
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Progress... progresses) {
    }

    @Override
    public abstract Result doInBackground(Params... params);

    /**
     * 使用默认的优先级执行Runnable
     */
    public static void executeRunnable(Runnable runnable){
        // Uses priority 0.
        executeRunnable(runnable,0);
    }
    /**
     * 将Runnable加入到池中的待执行队列
     */
    public static void executeRunnable(Runnable runnable, int priority){
        // Wraps the runnable with its priority before handing it to the shared pool.
        executor.execute(new PriorityRunnable(priority,runnable));
    }
}
