package unnamed;

/**
 * Three-step callbacks of a guide animation: it started, it finished, or it was cancelled.
 */
public interface Lifecycle {
    void onStarted();

    void onFinished();

    void onCancelled();
}
