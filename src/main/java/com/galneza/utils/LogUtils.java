package com.galneza.utils;

import android.util.Log;

/**
 * The second SDK's log lines, under one tag.
 */
public class LogUtils {
    private static final String TAG = "sjyx";

    public static void debug(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
