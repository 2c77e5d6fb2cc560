/*
 * Gives a FrameLayout the current theme's selectableItemBackground drawable as its foreground, so
 * touch feedback is drawn over the layout's children.
 */
package com.garvovo.android;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * ViewUtils class provides useful methods for working with View.
 */
@SuppressWarnings("unused")
public final class ViewUtils {
    // -------------------------------------------------------------------------------------------
    // Constructor
    // -------------------------------------------------------------------------------------------

    private ViewUtils() {
    }


    // -------------------------------------------------------------------------------------------
    // Static methods
    // -------------------------------------------------------------------------------------------

    public static void rippleEffect(FrameLayout v) {

        // Add ripple effect
        //
        int[] attrs = new int[]{ android.R.attr.selectableItemBackground};
        // Resolves the attribute against the theme of the view's context. Index 0 in the
        // TypedArray matches the single entry in attrs.
        TypedArray ta = v.getContext().obtainStyledAttributes(attrs);
        Drawable drawableFromTheme = ta.getDrawable(0);
        // The drawable has already been fetched, so the TypedArray can be recycled before the
        // drawable is used.
        ta.recycle();
        v.setForeground(drawableFromTheme);
    }

}
