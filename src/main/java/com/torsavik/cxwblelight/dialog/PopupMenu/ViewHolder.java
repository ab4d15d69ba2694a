/*
 * Caches a row's child views in a SparseArray stored as the row's tag, so repeated get calls for
 * the same id skip findViewById; the row's tag must hold nothing else, or the cast fails.
 */
package com.torsavik.cxwblelight.dialog.PopupMenu;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
