/*
 * Contract for a page that accepts a PageListener and reports whether it is ready and finished.
 */
package unnamed;

public interface PageCallback {
    void setCallback(PageListener cb);
    boolean isReady();
    boolean isFinished();
}
