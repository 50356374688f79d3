/*
 * Logs a JSON string pretty-printed inside a border. The message is reformatted with four-space
 * indentation when it parses and is prefixed by a header line. Each line is then written at debug
 * level between the top and bottom lines drawn by JLogUtil.printLine.
 */
package com.oblalio.core.utils.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonLog {
//    ====================================JSON 日志=========================================

    static void printJson(String tag, String msg, String headString) {
        String message;

        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            // Malformed JSON falls back to the raw text, so the log entry is still written.
            message = msg;
        }
        JLogUtil.printLine(tag, true);
        message = headString + JLog.LINE_SEPARATOR + message;
        // Splitting after indentation lets each line carry the box-edge prefix.
        String[] lines = message.split(JLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        JLogUtil.printLine(tag, false);
    }
}
