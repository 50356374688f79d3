package com.galneza.utils;

import com.galneza.config.AppConfig;

/**
 * The recharge page's pay state.
 */
public class PayStateUtils {

    /** A pay page has returned: no WeChat H5 pay waits to be opened again. */
    public static void reset() {
        // Safe to call when nothing is pending.
        AppConfig.wxH5PayPending = false;
    }
}
