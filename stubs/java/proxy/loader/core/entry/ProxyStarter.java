/*
 * Stand-in for the proxy loader's start call made by the splash screen (no registry serves it):
 * no proxy is started.
 */
package proxy.loader.core.entry;

import android.content.Context;

public class ProxyStarter {

    public static void initProxy(Context context) {
        // Nothing to start: the app talks to its server directly.
    }
}
