/*
 * Returns a manifest meta-data value as text, falling back to def when the key or the meta-data is
 * missing or the package isn't found: a stored 7 gives "7", a missing key gives
 * String.valueOf(def).
 */
package com.dordavex.blend.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class RHUtils {

    public static String getMetaData(Context context, String key, int def) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return String.valueOf(value == null ? def : value);
        } catch (PackageManager.NameNotFoundException e) {
            return String.valueOf(def);
        }
    }
}
