/*
 * Chains into the JVM's default uncaught-exception handling: the handler that was the default when
 * getInstance first runs is kept, and each crash is written through CrashReporter before being
 * passed on to it. getInstance only builds the object and does not install it, so whoever calls it
 * must also set it as the default handler.
 */
package unnamed;

/**
 * 未捕获异常的处理：先记入 CrashReporter，再交给原来的处理者（系统默认的会结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * 第一次调用时记下当时的默认处理者，之后把异常交给它。
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // An existing CrashHandler is not kept as previous, so in that case every crash ends
            // in the stderr branch below.
            instance = new CrashHandler(current instanceof CrashHandler ? null : current);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashReporter.report(ex);
        } catch (Throwable ignored) {
            // 记录失败也要把异常交出去
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else {
            // 没有原来的处理者时和 ThreadGroup 一样打印出来
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            ex.printStackTrace();
        }
    }
}
