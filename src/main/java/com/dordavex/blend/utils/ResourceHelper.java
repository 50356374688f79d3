/*
 * Resolves resource names in the app's own package into ids; getIdentifier gives 0 when no
 * resource of that name and type exists, so a 0 result means not found.
 */
package com.dordavex.blend.utils;

import android.content.Context;

/**
 * Looks resources up by name.
 */
public class ResourceHelper {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getResourceId(Context context, String name, String type) {
        return getResId(context, name, type);
    }
}
