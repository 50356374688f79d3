/* Stand-in for ByteDance's applog SDK (not on a served registry): it writes each report to the log. */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static TeaConfig sConfig;

    public static void init(TeaConfig config) {
        sConfig = config;
        Log.i(TAG, "init aid=" + config.getAid() + " app=" + config.getAppName() + " channel=" + config.getChannel());
    }

    /**
     * The Context is not used here; resuming only logs a line.
     */
    public static void onResume(Context context) {
        report("resume", null);
    }

    /**
     * The Context is not used here; pausing only logs a line.
     */
    public static void onPause(Context context) {
        report("pause", null);
    }

    public static void setUserUniqueID(String id) {
        report("user", id);
    }

    public static void onEvent(String event, JSONObject params) {
        report(event, params);
    }

    private static void report(String event, Object data) {
        // Reports made before init are dropped, since sConfig is still null.
        if (sConfig != null) {
            Log.i(TAG, sConfig.getAid() + " " + event + (data == null ? "" : " " + data));
        }
    }
}
