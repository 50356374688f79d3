package com.galneza.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class MetaDataUtils {

    /** The value of the meta-data key as text, or null when it is absent. */
    public static String getString(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the app declares none.
            Object value = meta == null ? null : meta.get(key);
            // Numbers and booleans come back as text, for example an integer 123 as "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown own package gives null, the same as a missing key.
            return null;
        }
    }
}
