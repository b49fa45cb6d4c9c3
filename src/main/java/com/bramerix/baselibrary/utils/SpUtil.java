/*
 * Wraps one private SharedPreferences file for typed reads and writes by key. Each call looks the
 * file up again through Init.context, so Init.context must be set before any call here.
 */
package com.bramerix.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bramerix.baselibrary.Init;

/**
 * The app's one preferences file. A missing string reads as "", a missing number as 0 and a
 * missing flag as false, unless the caller names another default.
 */
public class SpUtil {
    private static final String FILE_NAME = "cbn4android_config";

    /**
     * getSharedPreferences hands back the same cached object for a name within the process, so
     * repeating the lookup on every call is cheap.
     */
    private static SharedPreferences preferences() {
        return Init.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putPreference(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static void putPreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putPreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void putPreference(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static String getStringPreference(String key) {
        return getStringPreference(key, "");
    }

    public static String getStringPreference(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static boolean getBooleanPreference(String key) {
        return getBooleanPreference(key, false);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException instead of
     * returning the default.
     */
    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static int getIntPreference(String key) {
        return getIntPreference(key, 0);
    }

    public static int getIntPreference(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    /**
     * Unlike the other getters, this one has no overload that takes a default; a missing key reads
     * 0.
     */
    public static long getLongPreference(String key) {
        return preferences().getLong(key, 0L);
    }

    /**
     * After removal, the next read returns the caller's default again.
     */
    public static void clearPreference(String key) {
        preferences().edit().remove(key).apply();
    }
}
