/*
 * Stand-in for the log helper bundled in the Umeng share SDK (no registry serves it): writes to
 * the platform log.
 */
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
