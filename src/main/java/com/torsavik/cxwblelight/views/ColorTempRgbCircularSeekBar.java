/*
 * Each touch sequence is routed once, at ACTION_DOWN: a down inside the wheel radius keeps every
 * later event of that gesture on the wheel, and any other down hands the whole gesture to the
 * ring's own handling. While on the wheel each event moves the crosshair, and the listener gets
 * the colour with the polar position it came from, as start, change or stop by event type. The
 * polar position is stored so that layout can place the crosshair again.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torsavik.cxwblelight.R;

/**
 * The colour temperature ring with a colour wheel inside it. A gesture that starts on the wheel
 * picks a colour: the angle gives the hue and the distance from the centre the saturation.
 */
public class ColorTempRgbCircularSeekBar extends ColorTempCircularSeekBar {

    private ImageView rgbCrosshair;
    private float mRgbAngle = 0.0f;
    private float mRgbRadius = 0.0f;
    private boolean mOnWheel;
    private OnRgbChangeListener mRgbListener;

    public ColorTempRgbCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rgbCrosshair = findViewById(R.id.rgbCrosshair);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Pivot and crosshair size are known only after layout, so the stored position is applied
        // again here.
        setRgbAngle(mRgbAngle, mRgbRadius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getPivotX();
        float dy = event.getY() - getPivotY();
        float distance = (float) Math.hypot(dx, dy);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided only on down, so a drag that leaves the wheel stays a colour drag.
            mOnWheel = distance <= getWheelRadius();
        }
        if (!mOnWheel) {
            return super.onTouchEvent(event);
        }
        // Clamping the radius keeps the crosshair on the rim when the finger goes past it; screen
        // y grows downward, so positive angles turn clockwise.
        setRgbAngle((float) Math.atan2(dy, dx), Math.min(distance, getWheelRadius()));
        int rgb = getRgb();
        if (mRgbListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mRgbListener.onStartProgress(rgb, mRgbAngle, mRgbRadius);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mRgbListener.onProgressChanged(rgb, mRgbAngle, mRgbRadius);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRgbListener.onStopProgress(rgb, mRgbAngle, mRgbRadius);
                    break;
            }
        }
        return true;
    }

    /**
     * Puts the wheel's crosshair at this angle (radians, 0 pointing right) and distance in px from
     * the centre.
     */
    public void setRgbAngle(float angle, float radius) {
        mRgbAngle = angle;
        mRgbRadius = radius;
        rgbCrosshair.setX(getPivotX() + (float) (radius * Math.cos(angle)) - rgbCrosshair.getWidth() / 2.0f);
        rgbCrosshair.setY(getPivotY() + (float) (radius * Math.sin(angle)) - rgbCrosshair.getHeight() / 2.0f);
    }

    /**
     * The colour under the crosshair as 0xRRGGBB, at full brightness.
     */
    private int getRgb() {
        float hue = (float) Math.toDegrees(mRgbAngle);
        // Saturation is the share of the wheel radius reached; the guard gives 0 before layout has
        // set a width.
        float saturation = getWheelRadius() > 0 ? mRgbRadius / getWheelRadius() : 0;
        // Negative atan2 angles are moved into 0..360 and alpha is masked off. Example: a touch
        // straight right at the rim gives hue 0, saturation 1 and 0xFF0000; straight up gives
        // -90°, shifted to hue 270.
        return Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, saturation, 1.0f}) & 0xFFFFFF;
    }

    private float getWheelRadius() {
        // A 1000 px wide view has a 300 px wheel radius.
        return getWidth() * 0.3f;
    }

    public void setOnRgbChangeListener(OnRgbChangeListener listener) {
        this.mRgbListener = listener;
    }

    public interface OnRgbChangeListener {
        void onProgressChanged(int rgb, float rgbAngle, float rgbActualRadius);

        void onStartProgress(int rgb, float rgbAngle, float rgbActualRadius);

        void onStopProgress(int rgb, float rgbAngle, float rgbActualRadius);
    }
}
