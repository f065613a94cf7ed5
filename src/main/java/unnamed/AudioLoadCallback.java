package unnamed;

/**
 * Receives the local path of an audio file once it is in the cache, from disk or after download.
 */
public interface AudioLoadCallback {
    void onLoaded(String path);
}
