/*
 * Debug logging that stays silent until init(true) sets a process-wide flag. Every public method
 * funnels into print, which sends JSONObject or JSONArray messages to JsonLog.printJson and all
 * other messages to BaseLog.printDefault with the calling method's mode number.
 */
package com.oblalio.core.utils.log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's debug log: silent until init(true). JSON text is printed framed and indented.
 */
public class JLog {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final String TAG = "JLog";
    private static boolean sEnable = false;

    public static void init(boolean enable) {
        sEnable = enable;
    }

    public static void v(Object msg) {
        print(1, TAG, msg);
    }

    public static void d(Object msg) {
        print(2, TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        StringBuilder text = new StringBuilder();
        // Arguments are joined by single spaces and trim then drops the last one, so d(tag, "a",
        // 1) prints "a 1".
        for (Object msg : msgs) {
            text.append(msg).append(' ');
        }
        print(2, tag, text.toString().trim());
    }

    public static void e(Object msg) {
        print(5, TAG, msg);
    }

    private static void print(int mode, String tag, Object msg) {
        if (!sEnable) {
            return;
        }
        // String.valueOf turns a null message into "null" before the type check.
        String text = String.valueOf(msg);
        if (msg instanceof JSONObject || msg instanceof JSONArray) {
            JsonLog.printJson(tag, text, "");
        } else {
            BaseLog.printDefault(mode, tag, text);
        }
    }
}
