/*
 * Reads and writes boolean flags in a private SharedPreferences file named after the app's
 * package. putBoolean uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.sytatro.bdyx.ld.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's own SharedPreferences.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
