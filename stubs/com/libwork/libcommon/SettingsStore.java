// Replacement for com.libwork.libcommon.SettingsStore (outside library, not in this project):
// a light key-value store over one SharedPreferences file.
package com.libwork.libcommon;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private static final String FILE_NAME = "settings_store";

    private final SharedPreferences prefs;

    private SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SettingsStore getInstance(Context context) {
        return new SettingsStore(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    // commit() so that a reader on another thread sees the value as soon as put returns
    public void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void put(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    // The stored value of any type as text; "" when the key is absent
    public String getValue(String key) {
        Object value = prefs.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
