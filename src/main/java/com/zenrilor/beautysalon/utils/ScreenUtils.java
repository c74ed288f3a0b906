/*
 * Reads the screen size and system bar heights in pixels from the current resources. The bar
 * heights come from platform resources looked up by name, and each falls back to 0 when that
 * resource is not defined.
 */
package com.zenrilor.beautysalon.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * 0 when the device shows no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // A device that does not define this flag gets id 0 and is treated as having no navigation
        // bar.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id == 0 || !res.getBoolean(id)) {
            return 0;
        }
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name. In that case 0 is returned instead of a
        // size.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
