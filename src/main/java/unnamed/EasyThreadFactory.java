/*
 * Creates pool threads named with a counter starting at 1. The atomic counter keeps the numbers
 * unique when threads are created at the same time.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the EasyTask pool threads "EasyTask #1", "EasyTask #2", ...
 */
public class EasyThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "EasyTask #" + threadCounter.getAndIncrement());
    }
}
