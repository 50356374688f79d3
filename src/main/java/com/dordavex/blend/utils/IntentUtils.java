package com.dordavex.blend.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Text and intent helpers.
 */
public class IntentUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The number without spaces, or null when it is no phone number. */
    public static String parsePhoneNumber(String text) {
        String number = text == null ? "" : text.replaceAll("\\s", "");
        // Matches an optional +, a digit, then 2 to 19 digits or dashes once spaces are removed.
        // For example, "123 4567" gives "1234567".
        return number.matches("\\+?[0-9][0-9-]{2,19}") ? number : null;
    }

    /** The QQ number (5 to 11 digits, no leading 0), or null. */
    public static String parseQQNumber(String text) {
        String number = text == null ? "" : text.trim();
        // " 10001 " trims to "10001". "01234" and "1234" return null.
        return number.matches("[1-9][0-9]{4,10}") ? number : null;
    }

    public static boolean launchApp(Activity activity, String packageName) {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /** Hands the apk's address to the browser, which downloads it. */
    public static void downloadApk(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
