package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Fan picture that turns continuously while the fan runs.
 */
public class FanImageView extends ImageView {

    public FanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One full turn every durationMs milliseconds, about the centre, until cancelled.
     */
    public void startRotateAnimation(long durationMs) {
        // Pivot at half the view's width and height, so it spins about its centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMs);
        rotate.setRepeatCount(Animation.INFINITE);
        // Even speed through each turn; a RotateAnimation without an interpolator eases in and out
        // on every repeat.
        rotate.setInterpolator(new LinearInterpolator());
        // Calling again replaces the running rotation, which restarts from 0°.
        startAnimation(rotate);
    }

    public void cancelRotateAnimation() {
        // The picture returns to its unrotated position.
        clearAnimation();
    }
}
