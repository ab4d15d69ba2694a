package com.torsavik.cxwblelight.utils;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * dp to px, rounded: 24dp at density 3 gives 72.
     */
    public static int dp2px(float dp) {
        // System density, not the activity's. The cast truncates toward zero, so -1dp at density 3
        // gives -2.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
