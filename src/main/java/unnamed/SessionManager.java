/*
 * Process-wide singleton that keeps login state in preferences and on the application object, and
 * stores an expiry value. autoLogin reads the saved user id, password and source, checks the
 * network, and calls the login API synchronously. It maps the first status code to success, a
 * cleared session or a plain failure. isExpiredByDate compares a date string with the stored
 * expiry. clearSession removes the credentials and the expiry and clears a disk cache.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Date;

public class SessionManager {
    private static final String TAG = "RefreshSession";
    private static final int DEFAULT_VERSION = 1;
    /**
     * Volatile so other threads see that an autoLogin is in progress and return false.
     */
    private volatile boolean refreshing = false;

    /**
     * Holder idiom: INSTANCE is created when getInstance is first called, and class initialisation
     * makes that happen once.
     */
    static class InstanceHolder {
        static SessionManager INSTANCE = new SessionManager();

        private InstanceHolder() {
        }
    }

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setLoginStatus(ObtezoUtils.LoginStatus status) {
        LeshangxueApplication.getInstance().setLoginStatus(status);
        // The status is mirrored into preferences as its index.
        PrefsManager.getInstance().setInt("LOGIN_STATUS", status.getIndex()).commit();
    }

    /**
     * stores original expiry time
     */
    public void setOriginalExpiry(Long originalExpiry) {
        PrefsManager.getInstance().setLong("ORIGINAL_EXPIRY", originalExpiry).commit();
    }

    /**
     * With a stored expiry, returns true when the given date is at or after it. With no expiry
     * (0), returns true only if a full saved account with the expected source exists and no login
     * has been tried yet. Every other case returns false, including a date string that Date cannot
     * parse.
     */
    public boolean isExpiredByDate(String answerDate) {
        try {
            Long originalExpiry = getOriginalExpiry();
            if (originalExpiry != 0) { //expiry date is not zero
                Date date = new Date(answerDate);
                Date expiry = new Date(originalExpiry);
                if (date.compareTo(expiry) >= 0) {
                    Logger.debug(TAG, "expired");
                    return true;
                } else {
                    Logger.debug(TAG, "unexpired");
                    return false;
                }
            } else
            if (!PrefsManager.getInstance().getString("USER_ID", "").isEmpty()
                    && !PrefsManager.getInstance().getString("PASSWORD", "").isEmpty()
                    && PrefsManager.getInstance().getString("SOURCE", "").equals("aishangxue")
                    && !PrefsManager.getInstance().getCookieBoolean("HAVE_TRIED_LOGIN", false)) {
                //can auto, haven't tried login previously, so just let this time pass
                return true;
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "checkIsExpiredByDate, error " + e);
        }
        return false;
    }

    public Long getOriginalExpiry() {
        return PrefsManager.getInstance().getLong("ORIGINAL_EXPIRY", 0);
    }

    /**
     * Keeps SOURCE and the HAVE_TRIED_LOGIN flag; only the user id, the password and the expiry
     * are removed.
     */
    public void clearSession() {
        PrefsManager.getInstance().remove("USER_ID").remove("PASSWORD").remove("ORIGINAL_EXPIRY").commit();
        DiskCache2 diskCache = new DiskCache2(LeshangxueApplication.getInstance());
        diskCache.clear();
    }

    /**
     * Returns true only when the response's first status is 0. Status 2 or 4 clears the saved
     * session and marks the user anonymous. A null response or any other status returns false and
     * leaves the login status unchanged.
     */
    public boolean autoLogin() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        String userId = PrefsManager.getInstance().getString("USER_ID", "");
        String password = PrefsManager.getInstance().getString("PASSWORD", "");
        String source = PrefsManager.getInstance().getString("SOURCE", "");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(password) || !source.equals("aishangxue")) {
            //no saved aishangxue account, stay anonymous
            refreshing = false;
            setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
            return false;
        }
        // When offline, the credentials are kept and only the status is set to failed.
        if (!LoginChecker.isNetworkAvailable()) {
            refreshing = false;
            setLoginStatus(ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_FAILED_S);
            return false;
        }
        String response = LoginApi.getInstance().loginSync(userId, password);
        // Recorded before the response is checked, so isExpiredByDate stops granting its one-time
        // pass after any attempt.
        PrefsManager.getInstance().setCookieBoolean("HAVE_TRIED_LOGIN", true).commit();
        refreshing = false;
        if (response != null) {
            int status = StatusDecoder.getFirstStatus(response);
            if (status == 0) { // success
                LeshangxueApplication.getInstance().onLoginSuccess();
                return true;
            }
            if (status == 2 || status == 4) {//login rejected, drop the stored credentials
                clearSession();
                setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);
                return false;
            }
        }
        //other errors
        refreshing = false;
        return false;
    }
}
