/*
 * Static helpers for screen size, device class and device identifiers. Screen sizes come from
 * ObtezoUtils, and the Context arguments of those methods go unused. The identifier getters catch
 * failures and return an empty string, except getAppContext, which returns null, and getAndroidId,
 * which catches nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * 屏幕尺寸与设备标识
 */
public class DisplayUtils {
    private static final String TAG = "DisplayUtils";

    public static int dpToPx(int dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, stored as 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return ObtezoUtils.getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return ObtezoUtils.getScreenHeight();
    }

    /**
     * 屏幕宽高(像素), x为宽, y为高
     */
    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * 大屏(平板)设备
     */
    public static boolean isTablet() {
        int size = LeshangxueApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 白板语音需要 Android 4.0 以上
     */
    public static boolean isDeviceSupported() {
        // ICE_CREAM_SANDWICH is API level 14.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * 本机号码, 取不到时为null
     */
    public static String getAppContext() {
        try {
            // Uses the application instance rather than a passed context. A missing service or any
            // exception gives null.
            TelephonyManager tm = (TelephonyManager) LeshangxueApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getLine1Number();
        } catch (Exception e) {
            Logger.verbose(TAG, "getLine1Number, error: " + e);
            return null;
        }
    }

    /**
     * 设备标识取不到(无权限或无此硬件)时为空串
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // This method never returns null: a missing value or a failure both yield an empty
            // string.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger.verbose(TAG, "getDeviceId, error: " + e);
            return "";
        }
    }

    public static String getSimNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String sim = tm == null ? null : tm.getSimSerialNumber();
            return sim == null ? "" : sim;
        } catch (Exception e) {
            Logger.verbose(TAG, "getSimSerialNumber, error: " + e);
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Not wrapped in try, so a failure here reaches the caller; a null result becomes an empty
        // string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is looked up on the application context rather than on the given
            // one.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            Logger.verbose(TAG, "getMacAddress, error: " + e);
            return "";
        }
    }
}
