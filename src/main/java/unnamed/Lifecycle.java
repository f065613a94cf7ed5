package unnamed;

/**
 * Three-step contract for components that can be started, stopped and finally released.
 */
public interface Lifecycle {
    void start();

    void stop();

    void release();
}
