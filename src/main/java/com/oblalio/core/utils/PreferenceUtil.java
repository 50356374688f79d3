/*
 * Reads and writes booleans and strings by key in one app-private SharedPreferences file, fetched
 * by name on every call; a key never written reads as false or null.
 */
package com.oblalio.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SDK's flags and small settings in one SharedPreferences file.
 */
public class PreferenceUtil {
    private static final String NAME = "oblalio_core_preference";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, blocking the calling thread, and its success
        // flag is not checked.
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }
}
