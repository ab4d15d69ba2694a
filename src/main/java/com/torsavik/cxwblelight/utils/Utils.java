package com.torsavik.cxwblelight.utils;

import android.content.Context;

/**
 * Holds the application context for the static helpers; init must run before getContext is used.
 */
public class Utils {

    private static Context sContext;

    public static void init(Context context) {
        // Application context, so the static does not keep an activity alive; before init
        // getContext returns null.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
