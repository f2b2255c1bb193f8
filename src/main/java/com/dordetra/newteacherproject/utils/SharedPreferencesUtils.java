/*
 * Wraps one private SharedPreferences file for string and boolean settings. Reads and writes use
 * BaseApplication's context, while clearing uses the context it is given, which reaches the same
 * file by name.
 */
package com.dordetra.newteacherproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordetra.newteacherproject.mvplib.base.BaseApplication;

/**
 * The app's saved settings, one preference file, keys from SharePreTag.
 */
public class SharedPreferencesUtils {

    /**
     * Values saved earlier live in the file with this name, so renaming it would leave them
     * unread.
     */
    private static final String FILE_NAME = "newteacher_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences(BaseApplication.getContext());
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible at once to
        // getString in this process.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The saved text, or "" if nothing is saved under key.
     */
    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * Removes every saved value.
     */
    public static void cleanAllSharedPreference(Context context) {
        // Clears all keys in the file, not only those this class writes.
        getPreferences(context).edit().clear().apply();
    }
}
