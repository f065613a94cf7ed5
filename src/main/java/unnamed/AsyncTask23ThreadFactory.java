/*
 * Names each pool thread "Afanti AsyncTask23 #n", with n counting up atomically from 1 so
 * concurrent calls get distinct numbers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTask23ThreadFactory implements ThreadFactory {
    private final AtomicInteger m_threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Afanti AsyncTask23 #" + m_threadCounter.getAndIncrement());
    }
}
