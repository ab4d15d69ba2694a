/*
 * Moves a single thumb image along the horizontal centre line and maps its position to a value
 * between 0 and maxValue minus minValue. Touches set the value from the touch x, and refresh
 * places the thumb from the value. onLayout positions nothing, so only the setX and setY calls in
 * refresh move the thumb.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsavik.cxwblelight.R;

public class Slider extends ViewGroup {

    private ImageView thumbImageView;

    /**
     * Range bounds; setting them does not move the thumb until the next setValue or touch.
     */
    private float value = 0;
    private float minValue = 0;
    private float maxValue = 0;

    public Slider(Context context) {
        super(context);
        initView();
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Every constructor calls this, so sliderEvent always has the thumb.
     */
    private void initView() {
        thumbImageView = new ImageView(getContext());
        thumbImageView.setImageResource(R.mipmap.colortemp_circular_slider_thumb);

        addView(thumbImageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sliderEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                sliderEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                sliderEvent(event);
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming.
        return true;
    }

    private void sliderEvent(MotionEvent event) {
        // Distance from the view centre to the farthest thumb centre; both pivots default to the
        // view centres.
        float distance = getPivotX() - thumbImageView.getPivotX();
        // Offset is 1 at the left end and -1 at the right; in a 400 wide view with a 40 wide
        // thumb, a touch at x 110 gives (200 - 110) / 180 = 0.5.
        float offset = Math.max(-1, Math.min(1, (getPivotX() - event.getX()) / distance));

        // That offset of 0.5 with min 0 and max 100 gives 100 * 0.5 / 2 = 25.
        setValue((maxValue - minValue) * (1 - offset) / 2);
    }

    private void refresh() {
        if (thumbImageView == null) {
            return;
        }

        float distance = getPivotX() - thumbImageView.getPivotX();
        // The inverse of sliderEvent: value 25 in a range of 100 gives an offset of 0.5, putting
        // the thumb centre at 200 - 180 * 0.5 = 110.
        float offset = (0.5f - value / (maxValue - minValue)) * 2;

        float pivotX = getPivotX() - distance * offset;

        thumbImageView.setX(pivotX - thumbImageView.getPivotX());
        thumbImageView.setY(getPivotY() - thumbImageView.getPivotX());
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        refresh();
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
