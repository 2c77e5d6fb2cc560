// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry here serves: one button of a swipe
// menu - a title on a coloured background, of a fixed width.
package com.baoyz.swipemenulistview;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {

    private static final int WIDTH_DP = 90;

    private final int mBackgroundColor;
    private final CharSequence mTitle;
    private final int mWidth;

    private SwipeMenuItem(int backgroundColor, CharSequence title, int width) {
        mBackgroundColor = backgroundColor;
        mTitle = title;
        mWidth = width;
    }

    /** An item titled with the string resource on the colour resource's background. */
    public static SwipeMenuItem newInstance(int backgroundColorRes, int titleRes, Context context) {
        int width = Math.round(WIDTH_DP * context.getResources().getDisplayMetrics().density);
        return new SwipeMenuItem(ContextCompat.getColor(context, backgroundColorRes), context.getText(titleRes), width);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getWidth() {
        return mWidth;
    }
}
