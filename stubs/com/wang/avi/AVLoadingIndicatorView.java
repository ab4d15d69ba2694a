/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves in a usable form:
 * a view that pulses while shown, with only the members this app calls.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shown at once, unlike the library's delayed show.
     */
    public void show() {
        setVisibility(VISIBLE);
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }
}
