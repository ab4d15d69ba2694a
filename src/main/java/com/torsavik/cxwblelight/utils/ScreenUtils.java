/*
 * Density values come from the system resources, while width, height and status bar come from the
 * given context's resources.
 */
package com.torsavik.cxwblelight.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen metrics in pixels.
 */
public class ScreenUtils {

    /**
     * Uses the system's display metrics rather than those of an app context.
     */
    public static float getScreenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar, or 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the platform dimension up by name; getIdentifier returns 0 when there is none,
        // hence the fallback.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
