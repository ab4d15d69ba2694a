/*
 * Stand-in for LoopView (com.weigan.loopview), which no registry serves in a usable form: the
 * platform's scrolling NumberPicker, with only the members this app calls.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of items; the user scrolls it to choose one.
 */
public class LoopView extends NumberPicker {

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
    }

    public void setInitPosition(int position) {
        setValue(position);
    }

    /**
     * Index of the chosen item.
     */
    public int getSelectedItem() {
        return getValue();
    }

    /**
     * A transparent colour hides the lines around the chosen item.
     */
    public void setDividerColor(int color) {
        // Only transparency takes effect here; the library paints the lines in any colour.
        if (Color.alpha(color) == 0) {
            setSelectionDividerHeight(0);
        }
    }
}
