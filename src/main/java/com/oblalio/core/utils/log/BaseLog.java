/*
 * Writes a message to Android's log at a level chosen by an integer. Text is split into chunks of
 * at most MAX_LENGTH characters so each part is logged whole: printDefault does the slicing and
 * printSub picks the log level for each chunk.
 */
package com.oblalio.core.utils.log;

import android.util.Log;

class BaseLog {
    private static final int MAX_LENGTH = 4000;
//    ================================Log 日志===============================================

    static void printDefault(int log_mode, String tag, String msg) {
        int index = 0;
        int len = msg.length();
        // Number of full chunks. For 9000 characters this is 2, giving two 4000-character lines
        // and a final 1000-character line. A length of exactly 8000 still ends with an empty final
        // chunk.
        int countOfSub = len / MAX_LENGTH;
        if (countOfSub > 0) {
            int j;
            for (j = 0; j < countOfSub; j++) {
                String sub = msg.substring(index, index + MAX_LENGTH);
                printSub(log_mode, tag, sub);
                index += MAX_LENGTH;
            }
            printSub(log_mode, tag, msg.substring(index, len));
        } else {
            printSub(log_mode, tag, msg);
        }
    }

    private static void printSub(int log_mode, String tag, String sub) {
        // Modes 1 to 6 map to verbose, debug, info, warn, error and wtf; any other value logs
        // nothing.
        switch (log_mode) {
            case 1:
                Log.v(tag, sub);
                break;
            case 2:
                Log.d(tag, sub);
                break;
            case 3:
                Log.i(tag, sub);
                break;
            case 4:
                Log.w(tag, sub);
                break;
            case 5:
                Log.e(tag, sub);
                break;
            case 6:
                Log.wtf(tag, sub);
                break;
        }
    }

}
