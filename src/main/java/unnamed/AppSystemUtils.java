/*
 * Helpers for keeping the app process running and for gathering device information. One method
 * puts a service in the foreground with a notification that opens MainActivity. Another arms an
 * hourly wake-up broadcast to ObtezoAndroidReceiver. A static timestamp rations work to once per
 * five hours. Two more build text reports of running processes and of installed packages outside
 * "com.android". The throttle timestamp is the only state these methods share.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.receiver.ObtezoAndroidReceiver;

import java.util.List;

public class AppSystemUtils {
    public static void startForegroundNotice(Service service) {
        Notification notification;
        // API 16 and later build through Notification.Builder; older releases fall back to a bare
        // Notification whose only setting here is the content intent.
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder = new Notification.Builder(service).setContentTitle("hi");
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        notification.contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, MainActivity.class),
                0);
        // Every call uses FOREGROUND_NOTIFICATION_ID, so repeated calls reuse the same
        // notification slot instead of adding new ones.
        service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
    }

    public static void scheduleRepeatingAlarm(Context context) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ObtezoAndroidReceiver.class);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending broadcast for this
        // intent, so calling this again re-arms the alarm with a fresh PendingIntent.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first alarm fires 60,000 ms (one minute) from now, then every 3,600,000 ms (one
        // hour), and RTC_WAKEUP wakes the device for each.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60, 1000 * 60 * 60, pi);
    }

    /**
     * Epoch millis before which isThrottleExpired returns false; the starting value of zero makes
     * the first call return true.
     */
    private static long nextAllowedTime = 0;

    public static final int FOREGROUND_NOTIFICATION_ID = 666;

    /**
     * Returns true at most once per five-hour window. Once the deadline has passed, it moves the
     * deadline 18,000,000 ms past the current time and returns true; until then it returns false.
     */
    public static boolean isThrottleExpired() {
        boolean isExpired = false;
        if (nextAllowedTime < System.currentTimeMillis()) {
            nextAllowedTime = System.currentTimeMillis() + 1000 * 60 * 60 * 5;
            isExpired = true;
        }
        return isExpired;
    }

    @RetainedMember
    public static String getRunningProcessNames(Context context) {
        String names = null;
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        StringBuffer buffer = new StringBuffer();
        // Returns null unless more than four processes are listed; with five or more, every name
        // is followed by a newline.
        if (processList != null && processList.size() > 4) {
            for (ActivityManager.RunningAppProcessInfo processInfo: processList) {
                buffer.append(processInfo.processName).append("\n");
            }
            names = String.valueOf(buffer);
        }
        return names;
    }

    public static String getThirdPartyPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        StringBuffer packageNames = new StringBuffer();
        for (PackageInfo packageInfo: packageInfos) {
            String packageName = packageInfo.applicationInfo.packageName;
            String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            String version = packageInfo.versionName;
            // Skips any package whose name contains "com.android" anywhere. Each kept package
            // becomes "name:label:version," with a trailing comma, and a null versionName appends
            // as "null". If nothing is kept, the result is an empty string.
            if (!packageName.contains("com.android")) {
                packageNames.append(packageName).append(":").append(appName).append(":").append(version).append(",");
            }
        }

        return packageNames.toString();
    }
}
