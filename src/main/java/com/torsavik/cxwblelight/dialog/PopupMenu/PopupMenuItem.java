/*
 * Holds one popup menu row's title and optional icon, which PopupMenu's adapter reads through the
 * public fields. The constructors differ only in whether the title and icon are passed in directly
 * or loaded from resource ids.
 */
package com.torsavik.cxwblelight.dialog.PopupMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 菜单项实体
 */
@SuppressWarnings("all")
public class PopupMenuItem {

    public CharSequence mTitle;
    public Drawable mDrawable;

    public PopupMenuItem(Drawable mDrawable, CharSequence title) {
        this.mDrawable = mDrawable;
        this.mTitle = title;
    }

    public PopupMenuItem(Context context, int titleRes, int drawableRes) {
        this.mTitle = context.getResources().getText(titleRes);
        this.mDrawable = context.getResources().getDrawable(drawableRes);
    }

    public PopupMenuItem(Context context, CharSequence title, int drawableRes) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableRes);
    }

    /**
     * The drawable is left null, so the adapter clears the row's ImageView and the row shows only
     * text; the context is not used.
     */
    public PopupMenuItem(Context context, CharSequence title) {
        this.mTitle = title;
        this.mDrawable = null;
    }
}
