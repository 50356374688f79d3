/*
 * Resolves resource ids from names: getIdentifier searches the context's own package and gives 0
 * when nothing matches, while string and dimension ids come from UIManager.
 */
package com.galneza.utils;

import android.content.Context;

import com.oblalio.core.res.UIManager;

/**
 * Looks resources up by name in the context's package.
 */
public class ResUtils {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return UIManager.getString(context, name);
    }

    public static int getDimenId(Context context, String name) {
        return UIManager.getDimen(context, name);
    }
}
