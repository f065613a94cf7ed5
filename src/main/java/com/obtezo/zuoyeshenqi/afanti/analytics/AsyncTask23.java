package com.obtezo.zuoyeshenqi.afanti.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AsyncTask23ThreadFactory;
import unnamed.AsyncTaskWorker;
import unnamed.AsyncTaskFuture;
import unnamed.FinishingRunnable;

public abstract class AsyncTask23<Params, Progress, Result> {

    private static final String TAG = "AsyncTask23";

    private static final int KEEP_ALIVE = 1;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool size follows the CPU count: with 4 processors there are 5 core threads and up to 9 in
     * total.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory sThreadFactory = new AsyncTask23ThreadFactory();

    /**
     * Bounded queue: threads beyond the core count start only once 128 tasks wait, and with the
     * queue full and the maximum threads busy, execute throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory);

    /**
     * An {@link Executor} that executes tasks one at a time in serial
     * order.  This serialization is global to a particular process.
     */
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    private static InternalHandler sHandler;

    /**
     * Defaults to the serial executor, so execute3 and execute4 run their work one at a time
     * across the whole process.
     */
    private static volatile Executor sDefaultExecutor = SERIAL_EXECUTOR;

    private final WorkerCallable<Params, Result> worker = new AsyncTaskWorker(this);
    private final FutureTask<Result> future = new AsyncTaskFuture(this, worker);

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean taskInvoked = new AtomicBoolean();

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    // Static accessors used by the worker and future classes
    public static Object postResultOf(AsyncTask23 task, Object result) {
        return task.postResult(result);
    }

    public static AtomicBoolean getTaskInvoked(AsyncTask23 task) {
        return task.taskInvoked;
    }

    public static void postResultIfNotInvokedOf(AsyncTask23 task, Object result) {
        task.postResultIfNotInvoked(result);
    }

    private static Handler getHandler() {
        // Created lazily under the class lock so every task shares one handler; it is bound to the
        // main looper, so results and progress arrive on the main thread whichever thread posts
        // them.
        synchronized (AsyncTask23.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    public final Status getStatus() {
        return status;
    }

    public abstract Result doInBackground(Params ... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress ... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     * task should be interrupted; otherwise, in-progress tasks are allowed
     * to complete.
     * @return <tt>false</tt> if the task could not be cancelled,
     * typically because it has already completed normally;
     * <tt>true</tt> otherwise
     *
     * @see java.util.concurrent.Future#cancel(boolean)
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before cancelling the future, so finish calls onCancelled even when
        // doInBackground has already returned a result that is not yet delivered.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Waits if necessary for the computation to complete, and then
     * retrieves its result.
     *
     * @return the computed result
     *
     * @throws CancellationException if the computation was cancelled
     * @throws ExecutionException if the computation threw an
     * exception
     * @throws InterruptedException if the current thread was interrupted
     * while waiting
     */
    public final Result getResult() throws InterruptedException, ExecutionException {
        return future.get();
    }

    /**
     * Waits if necessary for at most the given time for the computation
     * to complete, and then retrieves its result, if available.
     *
     * @param timeout the maximum time to wait
     * @param unit the time unit of the timeout argument
     * @return the computed result
     *
     * @throws CancellationException if the computation was cancelled
     * @throws ExecutionException if the computation threw an
     * exception
     * @throws InterruptedException if the current thread was interrupted
     * while waiting
     * @throws TimeoutException if the wait timed out
     */
    public final Result getWithTimeout(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    /**
     * @param params The parameters of the task.
     *
     * @return This instance of AsyncTask23.
     *
     * @throws IllegalStateException If {@link #execute3} has already been invoked.
     *
     * @see #executeOnExecutor(java.util.concurrent.Executor, Object[])
     */
    public final AsyncTask23<Params, Progress, Result> execute3(Params ... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    /**
     * @param exec The executor to use.  {@link AsyncTask23#THREAD_POOL_EXECUTOR}
     *              is available as well as a serial executor, {@link AsyncTask23#SERIAL_EXECUTOR}.
     * @param params The parameters of the task.
     *
     * @return This instance of AsyncTask23.
     *
     * @throws IllegalStateException If {@link #execute3} has already been invoked.
     *
     * @see #execute3(Object[])
     */
    public final AsyncTask23<Params, Progress, Result> executeOnExecutor(Executor exec, Params ... params) {
        // A task object runs at most once; any status other than PENDING throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running in Afanti AsyncTask23 .");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once) in Afanti AsyncTask23 ");
            }
        }

        // Status becomes RUNNING before onPreExecute, which runs on the calling thread before the
        // task is submitted.
        status = Status.RUNNING;

        onPreExecute();

        // Params are stored before submission so the worker thread sees them when it runs.
        worker.params = params;
        exec.execute(future);

        return this;
    }

    public static void execute4(Runnable runnable) {
        sDefaultExecutor.execute(runnable);
    }

    protected final void publishProgress(Progress ... values) {
        // Progress published after cancellation is dropped.
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // FINISHED is set after the callback, so getStatus still shows RUNNING while onPostExecute
        // or onCancelled runs.
        status = Status.FINISHED;
    }

    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new TaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = taskInvoked.get();
        // A result is posted from here only while taskInvoked is still false.
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            TaskResult result = (TaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    static class TaskResult<Data> {
        final AsyncTask23 task;
        final Data[] data;

        /**
         * Varargs: a single result arrives as a one-element array, which is why result handling
         * reads data[0].
         */
        TaskResult(AsyncTask23 task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        Runnable active;

        /**
         * Private constructor: SERIAL_EXECUTOR is the instance in use.
         */
        private SerialExecutor() {
        }

        /**
         * Hands the next queued runnable to the pool; on an empty queue active becomes null, so
         * the next execute starts its task at once.
         */
        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable r) {
            // Each runnable is wrapped before queuing, and one is handed to the pool only when
            // none is active, so this executor passes the pool at most one task at a time.
            tasks.offer(new FinishingRunnable(this, r));
            if (active == null) {
                scheduleNext();
            }
        }
    }

    public static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        /**
         * Public so executeOnExecutor can set it just before the future is submitted.
         */
        public Params[] params;
    }

}
