/*
 * Prints one of two fixed border lines at debug level under the caller's tag, the top one when
 * isTop is true and the bottom one otherwise.
 */
package com.oblalio.core.utils.log;

import android.util.Log;

class JLogUtil {

    static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        } else {
            Log.d(tag, "\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        }
    }
}
