/*
 * Wraps one named SharedPreferences file per config, opened in init through the application
 * instance, and offers typed getters plus setters that detect changes. Each put method reads the
 * current value first and commits only when it differs, then sends a broadcast whose action is
 * "ACTION_" plus the config name. The broadcast carries no extras, so receivers must reread values
 * through the getters. String writes and removals also call updateLittlePoint, which marks an
 * item's showType entry and tells the matching EventTracker entry whether the item's text is
 * present.
 */
package com.obtezo.zuoyeshenqi.afanti.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import unnamed.EventTracker;

public class ConfigBase {
    protected SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public String configName;
    protected String actionName;
    protected Straterty strategy;

    /**
     * Held only in memory: it is not stored in the preferences and starts false for each new
     * instance.
     */
    private boolean enabled = false;

    /**
     * The strategy is assigned before init runs, and init must run before any getter or setter
     * because it creates prefs and editor.
     */
    public ConfigBase(String configName, Straterty s) {
        strategy = s;
        init(configName);
    }

    public float getFloat(String key, float value) {
        return prefs.getFloat(key, value);
    }

    public int getInt(String key, int defaultV) {
        return prefs.getInt(key, defaultV);
    }

    public long getLong(String key, long defaultV) {
        return prefs.getLong(key, defaultV);
    }

    public String getString(String key, String defaultV) {
        return prefs.getString(key, defaultV);
    }

    public void init(String s) {
        configName = s;
        // Receivers must register for exactly this action; for example, config "home" broadcasts
        // "ACTION_home".
        actionName = "ACTION_" + s;
        // The file name is "CONFIG_SP_" plus the config name, opened in mode 0, which is
        // MODE_PRIVATE.
        prefs = LeshangxueApplication.getInstance().getSharedPreferences
                ("CONFIG_SP_" + configName, 0);
        // One editor is shared by every write, and each write commits synchronously.
        editor = prefs.edit();
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getBoolean(String key, boolean defaultV) {
        return prefs.getBoolean(key, defaultV);
    }

    public void clear() {
        // Removes every key without sending a broadcast or updating any little point.
        editor.clear().commit();
    }

    public void remove(String key) {
        editor.remove(key).commit();
        updateLittlePoint(key, true);
    }

    public void putFloat(String key, float value) {
        // The default of value - 1 makes a missing key compare unequal, so the first write is
        // committed and broadcast.
        float before = prefs.getFloat(key, value - 1);
        if (before != value) {
            editor.putFloat(key, value).commit();
            onValueChanged();
        }
    }

    public void putInt(String key, int value) {
        int before = prefs.getInt(key, value - 1);
        //already 3
        if (key.contains("showType")) {
            // Once a showType key holds 3, putInt ignores any later value for that key, even a
            // different one.
            if (prefs.getInt(key, -1) == 3) {
                return;
            }
        }
        if (before != value) {
            editor.putInt(key, value).commit();
            onValueChanged();
        }
    }

    public void putLong(String key, long value) {
        long before = prefs.getLong(key, value - 1);
        if (before != value) {
            editor.putLong(key, value).commit();
            onValueChanged();
        }
    }

    public void putString(String key, String value) {
        // A null or empty value deletes the key instead of storing it. This path broadcasts even
        // when the key was already absent, and it reports the text as removed.
        if (TextUtils.isEmpty(value)) {
            editor.remove(key).commit();
            onValueChanged();
            updateLittlePoint(key, true);
        } else {
            // Appending "default" builds a fallback that cannot equal value, so an absent key
            // counts as a change.
            String before = prefs.getString(key, value + "default");
            if (!before.equals(value)) {
                editor.putString(key, value).commit();
                onValueChanged();
                updateLittlePoint(key, false);
            }
        }
    }

    public void putBoolean(String key, boolean value) {
        boolean before = prefs.getBoolean(key, !value);
        if (before != value) {
            editor.putBoolean(key, value).commit();
            onValueChanged();
        }
    }

    public void onValueChanged() {
        LeshangxueApplication.getInstance().sendBroadcast(new android.content.Intent(actionName));
    }

    public void updateLittlePoint(String key, boolean b) {
        // Runs only for keys whose upper-cased form contains LEFTTEXT or RIGHTTEXT but not COLOR;
        // for example, "item1_leftTextColor" is skipped.
        if ((key.toUpperCase().contains("LEFTTEXT") || key.toUpperCase().contains("RIGHTTEXT")) && !key.toUpperCase().contains("COLOR")) {
            //e.g. "item1_leftText"->"item1"
            if (key.contains("_")) {
                key = key.split("_")[0];
            }
            // Only an existing showType entry is changed, and only when text was set (b is false).
            // The write goes straight through the editor, so the putInt guard for 3 is bypassed
            // and no broadcast is sent.
            if (prefs.contains(key + "_showType")) {
                if (!b) {
                    editor.putInt(key + "_showType", 1).commit();
                }
            }
            // The entry is looked up as "LITTLE_POINT_" plus the upper-cased prefix, e.g.
            // "LITTLE_POINT_ITEM1". It receives b, which is true when the text was removed.
            if (EventTracker.getInstance().find("LITTLE_POINT_" + key.toUpperCase()) != null) {
                EventTracker.getInstance().find("LITTLE_POINT_" + key.toUpperCase()).update(b);
            }
        }
    }

    public enum Straterty {
        ROOT, LEAF

    }
}
