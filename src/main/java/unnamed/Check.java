/*
 * Static argument and state guards that throw at the call site and return the checked value, so
 * they can be used inline.
 */
package unnamed;

import android.app.ActivityManager;

/**
 * 校验参数
 */
public class Check {

    /**
     * Zero fails as well as negatives: 0 throws, and 3 returns 3.
     */
    public static int checkPositive(int i) {
        if (i <= 0) {
            throw new IllegalStateException("com.obtezo.zuoyeshenqi.afanti.utils.common.Check#checkNonFail");
        }
        return i;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static boolean isValid(@NeverNull String path) {
        return true;
    }

    public static <T> T checkNotNullWithMessage(T reference, @NeverNull String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Delegates to ActivityManager.isUserAMonkey, which is true while the monkey test tool is
     * driving the device.
     */
    public static boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }
}
