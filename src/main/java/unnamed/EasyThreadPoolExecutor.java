/*
 * Passes every setting unchanged to ThreadPoolExecutor and adds no behaviour of its own. Pool
 * sizing, queueing and rejection therefore follow the standard executor rules.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared pool of EasyTask.
 */
public class EasyThreadPoolExecutor extends ThreadPoolExecutor {

    public EasyThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
