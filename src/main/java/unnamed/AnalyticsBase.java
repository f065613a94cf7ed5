/*
 * Keeps analytics data in one SharedPreferences file per user, named from a fixed prefix plus a
 * user id, and tracks which current and last user ids are in force. The ids come from a shared
 * UserIdStore, and refreshIdentity copies them into instance fields. The reset and clear methods
 * rebuild the ids, wipe a prefs file, then have DeviceInfo write the device fields back.
 * Subclasses use the StatusListener codes to react to upload results.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class AnalyticsBase {
    private static final String ANALYTICS_ARRAY_NAME = "analytics_array";
    /**
     * Fixed app prefs directory, joined with the prefs name to build the XML file path.
     */
    protected static final String sharedPrefsDir = "/data/data/com.obtezo.zuoyeshenqi.afanti/shared_prefs/";
    protected static final String ANALYTICS_PREFS_NAME = "OBTEZO_ANALYTICS";
    private static final String PREF_ARRAY_NAME = "pref_array";
    private static UserIdStore prefArrays;
    private String lastUserId;
    private String currentUserId;

    public AnalyticsBase() {
        prefArrays = new UserIdStore(ANALYTICS_ARRAY_NAME, PREF_ARRAY_NAME);
        this.refreshIdentity();
    }

    protected SharedPreferences getCurrentPrefs() {
        // For current user id "42" this opens "OBTEZO_ANALYTICS42" in private mode (0).
        return LeshangxueApplication.getInstance().getSharedPreferences(ANALYTICS_PREFS_NAME + this.currentUserId, 0);
    }

    protected final String getCurrentPrefsFilePath() {
        // With last user id "42" this gives ".../shared_prefs/OBTEZO_ANALYTICS42.xml"; the path is
        // built from lastUserId, not currentUserId.
        return sharedPrefsDir + ANALYTICS_PREFS_NAME + this.lastUserId + ".xml";
    }

    private SharedPreferences getLastPrefs() {
        return LeshangxueApplication.getInstance().getSharedPreferences(ANALYTICS_PREFS_NAME + this.lastUserId, 0);
    }

    /**
     * Acts only when the store reports a reset is needed. Ids are refreshed before clearing so the
     * right user's file is emptied, and device info is rewritten afterwards so it does not vanish
     * with the cleared data.
     */
    protected void resetIfInvalid() {
        if (prefArrays.needsReset()) {
            this.refreshIdentity();
            this.getCurrentPrefs().edit().clear().commit();
            DeviceInfo.getInstance().reloadAndNotify();
        }
    }

    protected boolean hasUserChanged() {
        return !prefArrays.getCurrentUserId().equals(prefArrays.getLastUserId());
    }

    protected boolean hasNoUser() {
        return prefArrays.getLastUserId() == null;
    }

    /**
     * The last user's file is cleared before refreshIdentity replaces lastUserId, because after
     * that the old name can no longer be reached. Returns true only when a clear happened.
     */
    protected boolean clearIfFlagged() {
        if (prefArrays.needsClearLast()) {
            this.getLastPrefs().edit().clear().commit();
            this.refreshIdentity();
            DeviceInfo.getInstance().reloadAndNotify();
            return true;
        }
        return false;
    }

    /**
     * Copies both ids from the store when either cached id is null or either differs, returning
     * true then; returns false when nothing changed.
     */
    private boolean refreshIdentity() {
        String string = prefArrays.getCurrentUserId();
        String string2 = prefArrays.getLastUserId();
        if (!(this.currentUserId != null && this.lastUserId != null && this.currentUserId.equals(string) && this.lastUserId.equals(string2))) {
            this.currentUserId = string;
            this.lastUserId = string2;
            return true;
        }
        return false;
    }

    /**
     * Status codes passed to onStatus after an upload attempt or a buffer decision; hasDelegate
     * lets wrappers report whether they forward to another listener.
     */
    public static interface StatusListener {
        public static final int STATUS_SUCCESS = 0;
        public static final int STATUS_CLEAR_BUFFER = -2;
        public static final int STATUS_FLUSH = 3;
        public static final int STATUS_MAX = 5;

        public void onStatus(int status);

        public boolean hasDelegate();
    }

}
