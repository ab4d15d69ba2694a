package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The colour temperature ring of the fan panel.
 */
public class FanColorTempCircularSeekBar extends ColorTempCircularSeekBar {

    /**
     * Only the inflation constructor; all behaviour is the parent's.
     */
    public FanColorTempCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
