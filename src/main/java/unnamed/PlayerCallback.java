/*
 * Reports whether playback actually started after preparing or failed to start.
 */
package unnamed;

public interface PlayerCallback {
    void onStarted();

    void onFailed();
}
