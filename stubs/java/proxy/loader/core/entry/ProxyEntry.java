/*
 * Stand-in for the proxy loader's stop call made by the splash screen (no registry serves it):
 * there is no proxy to stop.
 */
package proxy.loader.core.entry;

public class ProxyEntry {

    public static void stopProxy() {
        // ProxyStarter starts none, so none runs.
    }
}
