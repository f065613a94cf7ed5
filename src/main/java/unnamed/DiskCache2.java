/*
 * Stores login cookies in a private SharedPreferences file. Each cookie is wrapped in
 * SerializableCookie, Java-serialized and written as lowercase hex under a prefixed name; reading
 * reverses the same steps. Writes use commit, so they have finished when the call returns.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.utils.SerializableCookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * 保存在本地的登录cookie: 每个cookie按名字存一条, 值为序列化后的 SerializableCookie (十六进制)。
 * 过期的cookie也保留, 由使用者决定如何处理。
 */
public class DiskCache2 {
    private static final String TAG = "DiskCache2";
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String KEY_PREFIX = "cookie_";

    private final SharedPreferences prefs;

    public DiskCache2(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 同名的cookie被替换
     */
    public void addCookie(Cookie cookie) {
        String encoded = encode(cookie);
        if (encoded != null) {
            // The key holds the name only, so cookies that share a name but differ in domain or
            // path replace one another. A failed encode stores nothing.
            prefs.edit().putString(KEY_PREFIX + cookie.getName(), encoded).commit();
        }
    }

    /**
     * 没有cookie时返回空列表; 读不出的条目被跳过
     */
    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Entries without the prefix, or with values that are not strings, are ignored.
            if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
                Cookie cookie = decode((String) entry.getValue());
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    public void clear() {
        // Removes every entry in the preferences file, not only the prefixed ones.
        prefs.edit().clear().commit();
    }

    private String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(new SerializableCookie(cookie));
            oos.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : bos.toByteArray()) {
                // Each byte becomes two hex digits; the mask turns a byte of -1 into 255, which is
                // written as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.verbose(TAG, "encode cookie error: " + e);
            return null;
        }
    }

    private Cookie decode(String hex) {
        try {
            // Two hex digits make one byte. An odd trailing digit is dropped by the integer
            // division, and a non-hex digit throws, which makes the entry unreadable.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            // A stored object of any other class fails this cast, and the entry is skipped like
            // any other unreadable one.
            SerializableCookie cookie = (SerializableCookie) ois.readObject();
            ois.close();
            return cookie.getCookie();
        } catch (Exception e) {
            Logger.verbose(TAG, "decode cookie error: " + e);
            return null;
        }
    }
}
