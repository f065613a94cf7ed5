/*
 * Sets the running thread's priority and then runs the wrapped runnable. The priority is never
 * restored, so the thread keeps it for later work.
 */
package unnamed;

/**
 * Runs a runnable at the given thread priority (android.os.Process values, 0 is the default).
 */
public class PriorityRunnable implements Runnable {
    final int priority;
    final Runnable runnable;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(priority);
        runnable.run();
    }
}
