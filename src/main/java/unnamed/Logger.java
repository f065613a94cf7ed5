/*
 * Logging entry points grouped by level, each with a plain variant and a Throwable variant, plus a
 * byte-array variant for verbose. Every method body is empty, so calls record nothing.
 */
package unnamed;

public class Logger {

    /**
     * A constant false, so code that checks it never takes the debug path.
     */
    public static final boolean DEBUG = false;

    //verbose
    public static void verbose(String tag, String msg) {
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable throwable) {
    }

    //verbose
    public static void verboseBytes(String tag, byte[] bytes, int length) {
    }

    //info
    public static void info(String tag, String msg) {
    }

    public static void infoWithThrowable(String tag, String msg, Throwable throwable) {
    }


    //warn
    public static void warn(String tag, String msg) {
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
    }


    //debug
    public static void debug(String tag, String msg) {
    }

    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
    }


    //error
    public static void error(String tag, String msg) {
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
    }


}
