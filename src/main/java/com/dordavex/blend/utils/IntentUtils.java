package com.dordavex.blend.utils;

/**
 * Text and intent helpers.
 */
public class IntentUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
