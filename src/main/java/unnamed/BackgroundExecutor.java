/*
 * Queues background work on one shared worker, so tasks run one at a time in submission order.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BackgroundExecutor {

    //实际上只有一个线程在完成任务
    private static ExecutorService executor =
            Executors.newSingleThreadExecutor();

    /**
     * An exception thrown by the task is held in the returned Future and surfaces only on get().
     */
    public static <V> Future<V> submit(Callable<V> callable) {
        return executor.submit(callable);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

}
