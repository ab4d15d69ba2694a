/*
 * A FrameLayout whose child crosshair slides along a shallow arc as the user drags horizontally,
 * mapping its position to a brightness value. A touch becomes an angle about a centre 1.5 widths
 * below the top, and that angle becomes a 0 to 100 percent. setBrightness both stores that percent
 * and places the crosshair on the arc, and listeners then receive the value on the 0 to
 * Macro.BRIGHTNESS_MAX scale. onFinishInflate must find the crosshair before placement has any
 * effect.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.macro.Macro;

public class BrightnessCircularSeekBar extends FrameLayout {
    /**
     * Held as a 0 to 100 percent, not in the public scale.
     */
    private float mBrightness = 0.0f;
    private ImageView brightnessCrosshair;

    public BrightnessCircularSeekBar(Context context) {
        super(context);
    }

    public BrightnessCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-places the crosshair after every layout, because its position depends on getWidth and
        // getHeight; mBrightness is 0 to 100, so it is scaled back up to 0 to 1000.
        setBrightness(mBrightness / 100.0f * Macro.BRIGHTNESS_MAX);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        brightnessCrosshair = findViewById(R.id.brightnessCrosshair);
    }

    private void setCenter(float x, float y, View view) {
        if (view != null) {
            // Offsets by the view's pivot, its centre by default, so (x, y) is where that point
            // lands.
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
        }
        // Always consumes the event so the rest of the gesture keeps arriving; secondary-pointer
        // actions match no case and are ignored.
        return true;
    }

    private void onTouchMotionEvent(float xPosition, float yPosition, int action) {
        // angleForTouch ignores the touch's y, so only the horizontal position sets the value.
        float angle = angleForTouch(xPosition, yPosition);
        // getHalfSpan() is -0.09π. An angle of -π/2 (straight up) gives 50, and -0.41π gives
        // 100, so moving right increases the value.
        float progress = (float) (-(Math.PI / 2) - angle) / getHalfSpan() * 50 + 50;
        // Out-of-range values snap to whichever end lies on the touch's side of the pivot.
        if (progress >= 0 && progress <= 100) {
        } else {
            if (getPivotX() > xPosition) {
                progress = 0;
            } else {
                progress = 100;
            }
        }

        progress = progress / 100f * Macro.BRIGHTNESS_MAX;
        // The crosshair moves before the listener is told, so callbacks see it already placed.
        setBrightness(progress);

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mBrightnessListener != null) {
                    mBrightnessListener.onStopProgress(progress, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBrightnessListener != null) {
                    mBrightnessListener.onProgressChanged(progress, this);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mBrightnessListener != null) {
                    mBrightnessListener.onStartProgress(progress, this);
                }
                break;
        }
    }

    public void setBrightness(float brightness) {
        mBrightness = Math.max(Math.min(brightness / Macro.BRIGHTNESS_MAX * 100.0f, 100.0f), 0.0f);

        // Inverse of the touch mapping: 0 gives -0.59π, 50 gives -π/2 and 100 gives -0.41π.
        float angle = (float) (-(Math.PI / 2) - (mBrightness - 50f) / 50 * getHalfSpan());
        PointF point = validPointForAngle(angle);
        setCenter(point.x, point.y, brightnessCrosshair);
    }

    private float angleForTouch(float xPosition, float yPosition) {
        float x = getPivotX();
        float y = getWidth() * 1.5f;
        // The vertical offset is fixed at 0.3 of the height minus 1.5 widths. It is negative
        // whenever the height is under five widths, so the angle stays between -π and 0.
        return (float) Math.atan2(getHeight() * 0.3f - y, xPosition - x);
    }

    private PointF validPointForAngle(float angle) {
        float r = getWidth() * 1.5f;
        float x = getPivotX();
        float y = r;
        PointF point = new PointF(0.0f, 0.0f);
        point.x = x + (float) (Math.abs(r) * Math.cos(angle));
        point.y = y + (float) (Math.abs(r) * Math.sin(angle));
        // With width 400 the radius is 600. At 50, the crosshair sits at the pivot, 0.315 of the
        // height down. At 100 (angle -0.41π), it lands about 167 px right of the pivot and 24 px
        // plus 0.315 of the height down.
        point.y += getHeight() * 0.315f;
        return point;
    }

    private OnBrightnessChangeListener mBrightnessListener;

    public void setOnBrightnessChangeListener(OnBrightnessChangeListener listener) {
        this.mBrightnessListener = listener;
    }

    public interface OnBrightnessChangeListener {
        void onProgressChanged(float brightness, BrightnessCircularSeekBar seekBar);

        void onStartProgress(float brightness, BrightnessCircularSeekBar seekBar);

        void onStopProgress(float brightness, BrightnessCircularSeekBar seekBar);
    }


    private float getHalfSpan() {
        final float normalizedAngle1 = -(float) (Math.PI * 0.09f - Math.PI / 2);
        final float normalizedAngle2 = -(float) (Math.PI * -0.09f - Math.PI / 2);
        return (normalizedAngle1 - normalizedAngle2) / 2;
    }

}
