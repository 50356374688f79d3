/*
 * Thin static wrappers over android.util.Log: one-argument methods use the fixed UnionSDK tag,
 * two-argument ones take the caller's tag, and String.valueOf turns a null message into the text
 * "null" instead of passing null.
 */
package com.oblalio.core.utils;

import android.util.Log;

/**
 * Writes the SDK's log lines through android.util.Log under one tag.
 */
public class LogUtil {
    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
