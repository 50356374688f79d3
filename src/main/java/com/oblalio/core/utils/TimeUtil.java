package com.oblalio.core.utils;

/**
 * Unix time in seconds, as the server and the local store take it.
 */
public class TimeUtil {

    public static long unixTime() {
        // Integer division truncates: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static String unixTimeString() {
        return String.valueOf(unixTime());
    }
}
