/*
 * Reports current connectivity as a code: -1 unknown, 0 none, 1 mobile, 2 wifi. isNetworkAvailable
 * counts only codes 1 and 2 as online, and checkNetworkOrToast also shows a toast when offline.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class LoginChecker {

    /**
     * ConnectivityManager
     *
     * @return -1：未知；0:无网络；1:2G-3G；2:wifi
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                return -1;// 未知
            } else {
                NetworkInfo mobileNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Wifi is checked first, so a device connected on both wifi and mobile reports 2.
                if ((wifiNetInfo != null) && wifiNetInfo.isConnected()) {
                    return 2;// wifi
                }
                if ((mobileNetInfo != null) && (mobileNetInfo.isConnected())) {
                    return 1;// 2g-3g
                }
                // Only mobile and wifi are inspected, so a connection of any other type still
                // reports 0.
                return 0;// 无网络
            }
        } catch (Exception e) {
            Logger.verbose("CurrentNetworkState", e.toString());
            // Errors give -1, which isNetworkAvailable treats the same as no network.
            return -1;
        }
    }
    public static boolean isNetworkAvailable() {
        return getNetworkType(LeshangxueApplication.getInstance()) > 0;
    }
    public static boolean checkNetworkOrToast() {
        if (isNetworkAvailable()) {
            return true;
        }
        ToastUtil2.showShort("当前无网络连接，请连接网络后重试");
        return false;
    }

}
