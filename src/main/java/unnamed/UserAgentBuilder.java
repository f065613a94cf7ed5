/*
 * Builds a comma-separated description of the device, app and network once and keeps it in a
 * static field until rebuildUserAgent clears it. Free-text values have commas turned into
 * underscores so commas stay field separators. BOARD, MODEL and DISPLAY also pass through
 * appendSafe, which swaps non-printable text for UNKNOWN. Network and carrier descriptions are
 * cached in their own fields and are not cleared by rebuildUserAgent, so a rebuild reuses them.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class UserAgentBuilder {

    private static final String TAG = "UAManager";
    private static String cachedNetworkInfo, cachedCarrier, userAgent = null;

    /*
     * 强制重新构建userAgent
     */
    public static String rebuildUserAgent(){
        userAgent = null;
        return getCachedUserAgent();
    }

    /**
     * Null or empty adds nothing, leaving the field blank between its commas; otherwise the value
     * is trimmed, e.g. " A,B " gives "A_B", and whitespace-only text becomes UNKNOWN because
     * trimming leaves it empty.
     */
    private static void appendSafe(StringBuilder builder, String value){
        if(!TextUtils.isEmpty(value)){
            final String removedBlankValue = value.trim();
            if(isPrintableAscii(removedBlankValue)){
                builder.append(removedBlankValue.replace(",", "_"));
            }else{
                builder.append("UNKNOWN");
            }
        }
    }

    /*
     * 检查字符串中是否为可见字符（即是否为[0x20, 0x7f)以内）
     */
    private static boolean isPrintableAscii(String str){
        boolean result = false;
        // Null or empty returns false, which callers treat like non-ASCII text.
        if(!TextUtils.isEmpty(str)){
            final int len = str.length();
            for(int i = 0; i < len; i++){
                char c = str.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Builds on first use; later calls return the same string until rebuildUserAgent runs.
     */
    public static String getCachedUserAgent(){
        if(userAgent != null){
            return userAgent;
        }else{
            userAgent = buildUserAgent();
            return userAgent;
        }
    }

    public static String getNetworkInfo() {
        try {
            // Only a successful result is cached; any exception, such as a null NetworkInfo on a
            // device without that network type, resets the field to null so the next call tries
            // again.
            if (cachedNetworkInfo == null) {
                StringBuilder ni = new StringBuilder();
                ConnectivityManager cm = (ConnectivityManager) LeshangxueApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // replace "_" because it is used as a divider
                ni.append(
                        mobile.getTypeName().replace("_", "$")).append("_").append(
                        mobile.getSubtypeName().replace("_", "$")).append("_").append(
                        mobile.getState()).append("_").append(
                        wifi.getTypeName().replace("_", "$")).append("_").append(
                        wifi.getState());
                // Gives five underscore-separated parts: mobile type, subtype and state, then wifi
                // type and state.
                cachedNetworkInfo = ni.toString();
            }
        } catch (Exception e) {
            cachedNetworkInfo = null;
            Logger.verbose(TAG, "getting system property, error: " + e.toString());
        }
        return cachedNetworkInfo;
    }

    /**
     * Produces 16 comma-separated fields in a fixed order: platform, OS release, install id, app
     * short name, board, model, display, network, carrier, VM name, VM version, user type label,
     * latitude, longitude, channel and version code.
     */
    private static String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append("android");
        userAgent.append(",");

        // An empty or null release is replaced by the fixed value 1.5, so the field is never
        // blank.
        if (android.os.Build.VERSION.RELEASE != null && android.os.Build.VERSION.RELEASE.length() > 0) {
            userAgent.append(android.os.Build.VERSION.RELEASE.replaceAll(",", "_"));
        } else {
            userAgent.append("1.5");
        }

        userAgent.append(",");
        // Install id and app name, like latitude and longitude below, are appended without comma
        // replacement.
        userAgent.append(UserInfo.getInstance().getInstallId());
        userAgent.append(",");
        userAgent.append(LeshangxueApplication
                .getInstance().getResources().getString(R.string.app_name_forshort));
        userAgent.append(",");
        appendSafe(userAgent, android.os.Build.BOARD);
        userAgent.append(",");
        appendSafe(userAgent, android.os.Build.MODEL);
        userAgent.append(",");
        appendSafe(userAgent, android.os.Build.DISPLAY);
        userAgent.append(",");
        final String networkInfo = getNetworkInfo();
        // A null value leaves the field empty but keeps its comma, so later fields keep their
        // positions.
        if (networkInfo != null) {
            userAgent.append(networkInfo.replaceAll(",", "_"));
        }
        userAgent.append(",");

        final String carrier = getCarrierName();
        if (carrier != null) {
            userAgent.append(carrier.replaceAll(",", "_"));
        }
        userAgent.append(",");

        // Each system property read has its own try, so a failure only empties that one field.
        try {
            final String vmName = System.getProperty("java.vm.name");
            if (vmName != null) {
                userAgent.append(vmName.replaceAll(",", "_"));
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getting system property, error: " + e.toString());
        }
        userAgent.append(",");

        try {
            final String vmVersion = System.getProperty("java.vm.version");
            if (vmVersion != null) {
                userAgent.append(vmVersion.replaceAll(",", "_"));
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getting system property, error: " + e.toString());
        }
        userAgent.append(",");

        // One of two fixed labels, chosen by UserTypeChecker.
        if(UserTypeChecker.isSpecialUserType()){
            userAgent.append("zhuoyue");
        }else{
            userAgent.append("afanti");
        }
        userAgent.append(",");

        // Coordinates are read as strings from PrefsManager; a missing key leaves the field empty.
        final String latitude =PrefsManager.getInstance().getString("LATITUDE", null);
        if(latitude!=null){
            userAgent.append(latitude);
        }
        userAgent.append(",");
        final String longitude =PrefsManager.getInstance().getString("LONGITUDE", null);
        if(longitude!=null){
            userAgent.append(longitude);
        }
        userAgent.append(",");

        String channelName = ObtezoUtils.getChannel();
        if(channelName!=null){
            userAgent.append(channelName.replaceAll(",", "_"));
        }
        userAgent.append(",");
        userAgent.append(LeshangxueApplication.getInstance().getResources().getInteger(R.integer.version_code));
        return userAgent.toString();
    }

    /**
     * Printable ASCII names are cached as they are, and other names are mapped to a fixed ASCII
     * label and cached. An empty or null name returns UNKNOWN for this call but leaves the raw
     * value in cachedCarrier, so a stored "" is returned as-is later, while null makes the next
     * call look again.
     */
    private static String getCarrierName() {
        try {
            if (cachedCarrier == null) {
                TelephonyManager manager = (TelephonyManager)
                        LeshangxueApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                cachedCarrier = manager.getNetworkOperatorName();
                Logger.debug(TAG, "Original carrier: " + cachedCarrier);
                if (TextUtils.isEmpty(cachedCarrier)) {
                    return "UNKNOWN";
                }
                if (isPrintableAscii(cachedCarrier)) {
                    return cachedCarrier;
                } else if (cachedCarrier.trim().startsWith("中国移动")) {
                    cachedCarrier = "CHINA_MOBILE";
                } else if (cachedCarrier.trim().startsWith("中国联通")) {
                    cachedCarrier = "CHINA_UNICOM";
                } else if (cachedCarrier.trim().startsWith("中国电信")) {
                    cachedCarrier = "CHINA_TELECOM";
                } else {
                    cachedCarrier = "UNKNOWN";
                }
                Logger.debug(TAG, "carrier is " + cachedCarrier);
            }
        } catch (Exception e) {
            // On an exception the cached value, possibly still null, is returned; buildUserAgent
            // then leaves the carrier field empty.
            Logger.verbose(TAG, "getting carrier, error: " + e.toString());
        }
        return cachedCarrier;
    }
}
