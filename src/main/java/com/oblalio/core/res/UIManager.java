/*
 * Converts resource names into the integer ids that Android's Resources.getIdentifier assigns,
 * with one static helper per resource type, and converts between dp and pixel units using the
 * display density. Every lookup searches only the package of the given Context, so a name must
 * belong to that app's own resources, and a name with no match yields 0. No state is kept, so the
 * helpers can be called in any order.
 */
package com.oblalio.core.res;

import android.content.Context;

public class UIManager {

    /**
     * The type string passed to getIdentifier is the only difference between these helpers, so one
     * name can resolve to different ids under different types, or to 0 under one of them.
     */
    public static int getAttr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr",
                context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getIdentifier(name, "color",
                context.getPackageName());
    }

    public static int getDimen(Context context, String name) {
        return context.getResources().getIdentifier(name, "dimen",
                context.getPackageName());
    }

    public static int getDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id",
                context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim",
                context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout",
                context.getPackageName());
    }

    public static int getMenu(Context context, String name) {
        return context.getResources().getIdentifier(name, "menu",
                context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string",
                context.getPackageName());
    }

    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest whole pixel:
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    // 根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding runs in reverse here: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83,
        // which casts to 3 dp, so a round trip need not return the starting value.
        return (int) (pxValue / scale + 0.5f);
    }
}
