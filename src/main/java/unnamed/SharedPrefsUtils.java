/*
 * Reads and writes SharedPreferences files by name in private mode, either through a given Context
 * or through the application singleton. The put methods return an Editor holding the change, which
 * the caller must apply or commit for it to be saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

/**
 * SharedPreferences工具类
 */
public class SharedPrefsUtils {

    public static long getLong3(Context context, String name, String key, long defValue) {
        SharedPreferences pre = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return pre.getLong(key, defValue);
    }

    public static long getLong2(String name, String key, long defValue) {
        SharedPreferences pre = LeshangxueApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        return pre.getLong(key, defValue);
    }

    public static String getString5(Context context, String name, String key, String defValue) {
        SharedPreferences pre = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return pre.getString(key, defValue);
    }

    /**
     * A missing key yields the empty string.
     */
    public static String getString4(String name, String key) {
        return getString3(name, key, "");
    }

    public static String getString3(String name, String key, String defValue) {
        SharedPreferences pre = LeshangxueApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        return pre.getString(key, defValue);
    }

    public static void clearPrefs(String name) {
        // apply writes in the background, so the cleared state is visible in memory at once but
        // reaches disk later.
        LeshangxueApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static SharedPreferences.Editor putLong2(String prfName, String key, long value) {
        // Mode 0 is the value of MODE_PRIVATE, so this opens the same file as the getters.
        return LeshangxueApplication.getInstance().getSharedPreferences(prfName, 0).edit().putLong(key, value);
    }

    public static SharedPreferences.Editor putString2(String prfName, String key, String value) {
        return LeshangxueApplication.getInstance().getSharedPreferences(prfName, 0).edit().putString(key, value);
    }

}
