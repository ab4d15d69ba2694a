/*
 * A square FrameLayout whose crosshair child is rotated to show a colour temperature picked by
 * dragging around the view's centre. A touch becomes an angle about the pivot, then a 0 to 100
 * percent over a 279° arc centred at the top with a gap at the bottom. setColorTemp stores that
 * percent and sets the rotation, and listeners receive the value on the 0 to Macro.COLORTEMP_MAX
 * scale. onLayout squares the view before reapplying the stored value.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torsavik.cxwblelight.R;
import com.torsavik.cxwblelight.macro.Macro;

public class ColorTempCircularSeekBar extends FrameLayout {

    /**
     * Held as a 0 to 100 percent.
     */
    private float mColorTemp = 0.0f;
    private ImageView colorTempCrosshair;

    public ColorTempCircularSeekBar(Context context) {
        super(context);
    }

    public ColorTempCircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTempCircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sets this view's own layout params to a square of the shorter side, e.g. 600 by 800
        // becomes 600 by 600; setLayoutParams requests a further layout to apply it.
        setSize(this, Math.min(getWidth(), getHeight()), Math.min(getWidth(), getHeight()));
        // setColorTemp uses colorTempCrosshair without a null check, so it must not run before
        // onFinishInflate has found the view. mColorTemp is 0 to 100, so it is scaled back up to 0
        // to 1000.
        setColorTemp(mColorTemp / 100.0f * Macro.COLORTEMP_MAX);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        colorTempCrosshair = findViewById(R.id.colorTempCrosshair);
    }

    private void setCenter(float x, float y, View view) {
        if (view != null) {
            view.setX(x - view.getPivotX());
            view.setY(y - view.getPivotY());
        }
    }

    private void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Nothing is resized while the view has no layout params.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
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
        // Always consumes the event so the rest of the gesture arrives; secondary-pointer actions
        // match no case and are ignored.
        return true;
    }

    private void onTouchMotionEvent(float xPosition, float yPosition, int action) {
        float angle = angleForTouch(xPosition, yPosition);
        // Shifts the atan2 angle, where 0 points right and y grows downward. Straight up becomes
        // π, right 1.5π, left 0.5π and down 2π, all in (0, 2π] after the wrap below.
        angle = (float) (angle + Math.PI + Math.PI / 2);
        // Straight up gives 50 and a touch to the right about 82, from (π - 1.5π) / -0.775π * 50 +
        // 50. Straight down gives about 115, outside the range.
        float progress = (float) (Math.PI - (angle > Math.PI * 2 ? (float) (angle - Math.PI * 2) : angle)) / getHalfSpan() * 50 + 50;
        // Values in the bottom gap snap to 0 left of the pivot and to 100 otherwise.
        if (progress >= 0 && progress <= 100) {
        } else {
            if (getPivotX() > xPosition) {
                progress = 0;
            } else {
                progress = 100;
            }
        }

        progress = progress / 100f * Macro.COLORTEMP_MAX;
        // The crosshair turns before the listener is told.
        setColorTemp(progress);

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mColorTempListener != null) {
                    mColorTempListener.onStopProgress(progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mColorTempListener != null) {
                    mColorTempListener.onProgressChanged(progress);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (mColorTempListener != null) {
                    mColorTempListener.onStartProgress(progress);
                }
                break;
        }
    }

    public void setColorTemp(float colorTemp) {
        mColorTemp = Math.max(Math.min(colorTemp / Macro.COLORTEMP_MAX * 100.0f, 100.0f), 0.0f);

        // Maps the percent back to an angle, wraps it into 0 to 2π, shifts it by -π and converts
        // it to degrees. 0 gives 310.5°, 50 gives 90° and 100 gives 229.5°, so each unit turns the
        // crosshair 2.79°.
        float angle = (float) ((Math.PI - (mColorTemp - 50f) / 50 * getHalfSpan()) - Math.PI / 2);
        angle = angle < 0 ? (float) (angle + Math.PI * 2) : angle;
        angle = (float) (angle - Math.PI);
        colorTempCrosshair.setRotation((float) ((angle + Math.PI) / (2 * Math.PI) * 360));
    }

    private float angleForTouch(float xPosition, float yPosition) {
        float x = getPivotX();
        float y = getPivotY();
        // Uses both coordinates relative to the pivot, so only the direction from the centre
        // matters, not the distance.
        return (float) Math.atan2(yPosition - y, xPosition - x);
    }

    private PointF validPointForAngle(float angle) {
        PointF point = new PointF(0.0f, 0.0f);
        float r = getWidth() * 0.41f;
        float x = getPivotX();
        float y = getPivotY();
        point.x = x + (float) (Math.abs(r) * Math.cos(angle));
        point.y = y + (float) (Math.abs(r) * Math.sin(angle));
        return point;
    }

    private OnColorTempChangeListener mColorTempListener;

    public void setOnColorTempChangeListener(OnColorTempChangeListener listener) {
        this.mColorTempListener = listener;
    }

    public interface OnColorTempChangeListener {
        void onProgressChanged(float colorTemp);

        void onStartProgress(float colorTemp);

        void onStopProgress(float colorTemp);
    }

    private float getHalfSpan() {
        final float normalizedAngle1 = -(float) (Math.PI * 0.775f - Math.PI / 2);
        final float normalizedAngle2 = -(float) (Math.PI * -0.775f - Math.PI / 2);
        return (normalizedAngle1 - normalizedAngle2) / 2;
    }
}
