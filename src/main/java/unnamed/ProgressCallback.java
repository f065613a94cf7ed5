/*
 * Receives a counter on every tick and one call when counting ends.
 */
package unnamed;

public interface ProgressCallback {
    public void onFinish();

    public void onProgress(int millesecondsCounted);
}
