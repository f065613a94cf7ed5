/*
 * A process-wide singleton over two private SharedPreferences files, each with one editor made in
 * the constructor and kept for the object's life. Getters read the files directly, so they do not
 * see staged changes until commit() runs. getInstance builds a new object whenever the application
 * context differs from the stored one. Changes staged on the old object's editors are then never
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * The app's preferences file, FIRST_PREFERENCES_2_0_0. Setters and remove only stage the change on
 * one shared editor and return this, so calls chain; nothing is written until commit(). The cookie
 * flags live in a file of their own, which commit() writes too.
 */
public class PrefsManager {

    private static final String COOKIE_PREFERENCES = "COOKIE_PREFERENCES";

    private static PrefsManager instance;

    /**
     * Compared with the current application in getInstance to decide whether to rebuild.
     */
    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences cookiePrefs;
    private final SharedPreferences.Editor editor;
    private final SharedPreferences.Editor cookieEditor;

    private PrefsManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(ObtezoUtils.FIRST_PREFERENCES_KEY, Context.MODE_PRIVATE);
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFERENCES, Context.MODE_PRIVATE);
        editor = prefs.edit();
        cookieEditor = cookiePrefs.edit();
    }

    /**
     * The running application's preferences; it must have been created, since the file is opened
     * through it.
     */
    public static synchronized PrefsManager getInstance() {
        Context application = LeshangxueApplication.getInstance();
        if (instance == null || instance.context != application) {
            instance = new PrefsManager(application);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Synchronized on this object, like commit(), so puts from other threads never interleave with
     * a commit in progress.
     */
    public synchronized PrefsManager setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public synchronized PrefsManager setInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public synchronized PrefsManager setLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public synchronized PrefsManager setString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public synchronized PrefsManager remove(String key) {
        editor.remove(key);
        return this;
    }

    public boolean getCookieBoolean(String key, boolean defValue) {
        return cookiePrefs.getBoolean(key, defValue);
    }

    public synchronized PrefsManager setCookieBoolean(String key, boolean value) {
        cookieEditor.putBoolean(key, value);
        return this;
    }

    /**
     * Writes every change staged since the last commit, from any caller.
     */
    public synchronized boolean commit() {
        // The cookie file is committed first and its result kept, so the main file is still
        // written when the cookie write fails. The call returns true only when both writes
        // succeed, and commit() writes synchronously on the calling thread.
        boolean cookiesWritten = cookieEditor.commit();
        return editor.commit() && cookiesWritten;
    }
}
