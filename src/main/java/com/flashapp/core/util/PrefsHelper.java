/*
 * Static wrappers around one shared SharedPreferences instance. Each getter reads a key with a
 * fallback default, and each putter writes one key through a new editor committed with apply().
 * The save, set and flag names pass straight through to these same calls, so a key written under
 * one name reads back through any other of the same type.
 */
package com.flashapp.core.util;

import android.content.SharedPreferences;

/**
 * The app's preferences. MyApplication.onCreate binds prefs; until then it is null. Missing keys
 * read as 0, false or "" unless a default is given.
 */
public class PrefsHelper {
    /**
     * Must be assigned before any method here runs, since every method dereferences it.
     */
    public static SharedPreferences prefs;

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void saveInt(String key, int value) { putInt(key, value); }

    public static void saveString(String key, String value) { putString(key, value); }

    public static void setValue(String key, boolean value) { putBoolean(key, value); }

    public static boolean isFlagSet(String key) { return getBoolean(key); }

    public static boolean getFlag(String key, boolean defValue) { return getBoolean(key, defValue); }

    public static void setFlag(String key, boolean value) { putBoolean(key, value); }
}
