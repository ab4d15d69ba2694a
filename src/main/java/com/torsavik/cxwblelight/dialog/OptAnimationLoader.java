package com.torsavik.cxwblelight.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads an anim resource; a resource whose root is a set loads as an AnimationSet.
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        // Callers that cast the result to AnimationSet need a resource whose root is a set.
        return AnimationUtils.loadAnimation(context, id);
    }
}
