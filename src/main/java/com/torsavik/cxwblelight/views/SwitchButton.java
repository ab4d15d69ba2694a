/*
 * Turns a frame layout into a two-state switch set by where a tap is released. Releasing right of
 * the centre turns it on and left of it turns it off, and the listener hears the new state before
 * it is applied. The state is shown through the view's selected flag and reapplied on every
 * layout.
 */
package com.torsavik.cxwblelight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwitchButton extends FrameLayout {

    private Boolean mOn = false;
    private OnItemClickListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the stored state after each layout.
        setOn(mOn);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            // An interrupted gesture, such as a parent taking it to scroll, changes nothing.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                onTouchMotionEvent(event.getX(), event.getY(), event.getAction());
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // Consuming every event is what lets the later ACTION_UP arrive.
        return true;
    }


    private void onTouchMotionEvent(float x, float y, int action) {

        // With the default pivot at mid-width, a 100 wide switch released at x 70 turns on; a
        // release exactly at x 50 turns it off.
        boolean on = x > getPivotX();
        if (mListener != null) {
            // The listener sees the new state before setOn applies it.
            mListener.onItemClick(this, on);
        }
        setOn(on);
    }


    public void setOn(Boolean on) {
        mOn = on;
        // The selected flag is what state-based drawables and child views react to.
        setSelected(on);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SwitchButton v, boolean state);
    }
}
