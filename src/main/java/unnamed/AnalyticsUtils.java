/*
 * Static entry points that check their input and then forward page, event and location tracking to
 * AnalyticsTracker, AnalyticsProcessor and DeviceInfo.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.util.ArrayList;

public class AnalyticsUtils {
    /**
     * Gates only flushIfEnabled; the other methods run regardless.
     */
    public static boolean enabled = false;

    public static void trackResume(Trackable trackable) {
        if (trackable != null) {
            AnalyticsTracker.getInstance().onResume(trackable);
        }
    }

    public static void flushIfEnabled() {
        if (enabled) {
            AnalyticsTracker.getInstance().flushIfStable();
        }
    }

    public static void uploadAll() {
        // Runs the usual uploadEvents decision with an empty list and no caller listener, so only
        // data already stored can be sent.
        AnalyticsProcessor.getInstance().uploadEvents(new ArrayList<String>(), null);
    }

    public static void trackLocation(BDLocation bDLocation) {
        if (bDLocation != null) {
            // Location is kept as {latitude, longitude} before being written to preferences.
            DeviceInfo.getInstance().setLocation(new double[]{bDLocation.getLatitude(), bDLocation.getLongitude()});
            AnalyticsProcessor.getInstance().saveLocation(DeviceInfo.getInstance());
        }
    }

    public static void trackPause(Trackable trackable) {
        if (trackable != null) {
            AnalyticsTracker.getInstance().onPause(trackable);
        }
    }

    public static void flushUploads() {
        AnalyticsProcessor.getInstance().uploadIfConnected();
    }

    /**
     * Called once the current user's record database is open: the device info is written again
     * into that user's analytics preferences.
     */
    public static void bind(SQLiteDatabase database) {
        if (database != null) {
            DeviceInfo.getInstance().reloadAndNotify();
        }
    }

    public static void trackEvent(String string, Trackable trackable) {
        if (!TextUtils.isEmpty(string)) {
            AnalyticsTracker.getInstance().onEvent(string, trackable);
        }
    }

    public static void trackEventByResId(int resId, Trackable trackable) {
        String string = null;
        // A failed resource lookup is logged and the event is dropped, as is an empty string.
        try {
            string = LeshangxueApplication.getInstance().getResources().getString(resId);
        }
        catch (Exception e) {
            Logger.verbose("AnalyticsUtils", e.toString());
        }
        if (!TextUtils.isEmpty(string)) {
            AnalyticsTracker.getInstance().onEvent(string, trackable);
        }
    }
}
