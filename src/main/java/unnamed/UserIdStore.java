/*
 * Keeps a pair of user ids in one SharedPreferences string and moves them as sign-ins change and
 * uploads finish. load treats anything that does not split into exactly two parts as nothing
 * recorded. getCurrentUserId writes the pair, needsReset only compares, and needsClearLast
 * collapses the pair once the earlier user's data is handled.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * The two user ids that name the analytics preference files, kept as "last,current" under one key:
 * current is the user now signed in, last is the oldest user whose events are not yet uploaded.
 * When the user changes, last stays until its file is uploaded (needsClearLast).
 */
class UserIdStore {
    private final String prefsName;
    private final String key;

    UserIdStore(String prefsName, String key) {
        this.prefsName = prefsName;
        this.key = key;
    }

    private SharedPreferences prefs() {
        return LeshangxueApplication.getInstance().getSharedPreferences(prefsName, 0);
    }

    private String[] load() {
        String value = prefs().getString(key, "");
        String[] ids = value.split(",");
        // A value without exactly one comma, for example "5" or "5,6,7", counts as not recorded,
        // and the next getCurrentUserId overwrites it.
        return ids.length == 2 ? ids : null;
    }

    private void save(String last, String current) {
        // commit rather than apply, so the write is finished before this returns.
        prefs().edit().putString(key, last + "," + current).commit();
    }

    private static String signedInUserId() {
        return String.valueOf(UserInfo.getInstance().getUserId());
    }

    /**
     * The signed-in user; a change is recorded, the earlier user staying as last.
     */
    String getCurrentUserId() {
        String current = signedInUserId();
        String[] ids = load();
        if (ids == null) {
            // First use: both slots get the signed-in user, for example "7,7".
            save(current, current);
        } else if (!TextUtils.equals(ids[1], current)) {
            // The user changed: last is kept. For example, a stored "5,5" with user 7 signed in
            // becomes "5,7", and a later switch to 9 gives "5,9".
            save(ids[0], current);
        }
        return current;
    }

    /**
     * Null before any user was recorded.
     */
    String getLastUserId() {
        String[] ids = load();
        return ids == null ? null : ids[0];
    }

    /**
     * True when the signed-in user is not the recorded current one.
     */
    boolean needsReset() {
        String[] ids = load();
        return ids != null && !TextUtils.equals(ids[1], signedInUserId());
    }

    /**
     * After an upload of last's file: when last is an earlier user, the current user takes its
     * place and true is returned, so the caller clears that earlier user's file.
     */
    boolean needsClearLast() {
        String[] ids = load();
        if (ids != null && !TextUtils.equals(ids[0], ids[1])) {
            // For example, "5,7" becomes "7,7". Calling again then returns false until the user
            // changes once more.
            save(ids[1], ids[1]);
            return true;
        }
        return false;
    }
}
