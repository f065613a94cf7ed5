/*
 * Keeps the server session cookie in DiskCache2 and copies stored cookies into the WebView cookie
 * store. saveResponseCookies wipes the disk store, then runs parseSetCookie on each Set-Cookie
 * header, using the server's Date header as the time base. parseSetCookie picks out the sessionid
 * or csrftoken pair and its expiry and path. It saves the result to disk and to ConnectionManager,
 * and it passes the server's own expiry to SessionManager. syncCookies and syncAfantiCookies
 * reload the disk store and write each cookie into android.webkit.CookieManager under the host of
 * a given URL.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Date;
import java.util.List;

import okhttp3.Headers;
import org.apache.http.cookie.Cookie;

public class CookieManager2 {
    private static final String TAG = "CookieManager";
    public static final String TOKEN_KEY = "COOKIE_TOKEN";
    /**
     * Overwritten by every getCookies2 call; it holds the list most recently read from disk.
     */
    public static List<Cookie> cookies;
    /**
     * 30 days in milliseconds, 2,592,000,000. The 30L makes the product long arithmetic; in int it
     * would exceed Integer.MAX_VALUE (about 2.147e9) and wrap.
     */
    private static final long EXPIRY_TRICK_OFFSET_MS = 30L * 24 * 60 * 60 * 1000;

    public static synchronized List<Cookie> getCookies2()
    {
        // Reads from disk on every call rather than reusing the static field.
        cookies = (new DiskCache2(LeshangxueApplication.getInstance())).getCookies();
        return cookies;
    }
    public static synchronized void saveCookie(CustomCookie cookie) {
        new DiskCache2(LeshangxueApplication.getInstance()).addCookie(cookie);
    }

    //保存服务返回的cookies,注意吧之前的cookies清空
    public static void saveResponseCookies(Headers headers, String domain)
    {
        // The store is cleared unconditionally, so a response without any Set-Cookie header leaves
        // no cookies stored.
        clearCookies();
        Date serverDate = headers.getDate("Date");
        // Max-Age is added to the server's clock when a Date header exists, so the expiry does not
        // shift with device clock skew; the device time is the fallback.
        long currentMillis = serverDate == null ? System.currentTimeMillis() : serverDate.getTime();
        for(int i=0; i < headers.size(); i++)
        {
            String name = headers.name(i);
            String value = headers.value(i);
            // Exact, case-sensitive name match; a header spelled with other casing is skipped.
            if (name.equals("Set-Cookie")) {
                Logger.debug(TAG, "Set-Cookie header received");
                parseSetCookie(value, currentMillis, domain);

            }
        }
    }

    public static synchronized void syncCookies(String uiOrigin) {
        syncWebCookies(uiOrigin, false);
    }

    public static void parseSetCookie(String setCookieString, long currentMillis, String domain) {
        String key = null;
        String value = null;
        long expiresAt = 0;
        String path = null;
        long maxAgeSeconds = 0;
        boolean valid = false;

        if (!TextUtils.isEmpty(setCookieString)) {
            String[] pairs = setCookieString.trim().split(";");
            if (pairs != null && pairs.length > 0) {
                // 获得所需的key value值
                for (int j = 0; j < pairs.length; j++) {
                    // Splitting on every "=" means a value that itself contains "=" gives more
                    // than two parts and fails every length == 2 check below; flag attributes such
                    // as HttpOnly give one part and are ignored too.
                    String[] pair = pairs[j].trim().split("=");
                    if (pair != null && pair.length >= 1) {
                        // Only sessionid sets valid. csrftoken also sets key and value, so if both
                        // appear in one header the later pair wins.
                        if (pair[0].equalsIgnoreCase("sessionid")
                                && pair.length == 2) {
                            key = pair[0];
                            value = pair[1];
                            valid = true;
                        }
                        if (pair[0].equalsIgnoreCase("csrftoken")
                                && pair.length == 2) {
                            key = pair[0];
                            value = pair[1];
                        }
                        if (pair[0].equalsIgnoreCase("expires")
                                && pair.length == 2) {
                            // Date(String) throws IllegalArgumentException on text it cannot
                            // parse, and Long.valueOf below throws NumberFormatException; either
                            // one propagates out of this method and out of saveResponseCookies.
                            Date explicitExpirationDate = new Date(pair[1]);
                            expiresAt = explicitExpirationDate.getTime();
                        }
                        if (pair[0].equalsIgnoreCase("max-age")
                                && pair.length == 2) {
                            maxAgeSeconds = Long.valueOf(pair[1]);
                        }
                        if (pair[0].equalsIgnoreCase("path")
                                && pair.length == 2) {
                            path = pair[1];
                        }
                    }
                }
            }

            // The Max-Age and past-expiry handling applies only to a sessionid cookie; a csrftoken
            // cookie keeps whatever Expires gave, or 0.
            if (valid) {
                if (expiresAt == 0) {
                    if (maxAgeSeconds != 0) {
                        // No Expires attribute: derive the expiry from Max-Age
                        expiresAt = currentMillis + maxAgeSeconds * 1000L;
                        Logger.debug(TAG, "expiresAt by maxAge " + expiresAt);
                        SessionManager.getInstance().setOriginalExpiry(expiresAt);
                    }
                } else {
                    // SessionManager always receives the server's Expires value, even when the
                    // stored cookie is given a later one below.
                    SessionManager.getInstance().setOriginalExpiry(expiresAt);
                    // If Expires is already past on the device clock, the stored cookie's expiry
                    // is set to 30 days from now instead.
                    if (System.currentTimeMillis() >= expiresAt) {
                        expiresAt = System.currentTimeMillis() + EXPIRY_TRICK_OFFSET_MS;
                        Logger.debug(TAG, "expiresAt by trick " + expiresAt);
                    }
                }
            }

            // Runs for every non-empty header, not just valid ones. A header with neither
            // sessionid nor csrftoken gives a null name and value, and an expiresAt of 0 becomes
            // Date(0).
            CustomCookie cookie = new CustomCookie(key, value);
            cookie.setDomain(domain);
            cookie.setExpiryDate(new Date(expiresAt));
            cookie.setPath(path);
            saveCookie(cookie);
            ConnectionManager.getInstance().addCookie2(cookie, null);
        }

    }

    private static synchronized void syncWebCookies (String uiOrigin, boolean afantiOnly) {
        String domain = ObtezoUtils.getHostFromUrl(uiOrigin);
        // Returns without syncing when the URL has no host, or when afantiOnly is set and the host
        // contains neither of the two listed substrings.
        if (TextUtils.isEmpty(domain) || (afantiOnly && !(domain.contains("afanti") || domain.contains("obtezo"))))
            return;
        try {
            // Creates the legacy CookieSyncManager singleton before the CookieManager is used.
            CookieSyncManager.createInstance(LeshangxueApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            List<Cookie> cookies = getCookies2();
            if (cookies != null && !cookies.isEmpty()) {
                for (Cookie cookie : cookies) {
                    if (TextUtils.isEmpty(domain)) {
                        domain = cookie.getDomain();
                    }
                    // Only name, value and domain are passed, so the WebView gets no path or
                    // expiry for these cookies and treats them as session cookies.
                    cookieManager.setCookie(domain, cookie.getName() + "=" + cookie.getValue() +
                            "; domain=" + domain);
                }
            }
        } catch (Exception e) {
            // Any failure, including a failure on disk reads, is only logged and the sync is
            // abandoned part-way.
            Logger.verbose(TAG, e.toString());
        }
    }

    public static void clearCookies() {
        new DiskCache2(LeshangxueApplication.getInstance()).clear();
    }
    public static synchronized void syncAfantiCookies(String uiOrigin) {
        syncWebCookies(uiOrigin, true);
    }
}
