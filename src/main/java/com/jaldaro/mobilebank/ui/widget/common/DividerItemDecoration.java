package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This simply draws a divider in between RecyclerView items.
 */
public class DividerItemDecoration
    extends RecyclerView.ItemDecoration
{
    // region Constants

    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

    // endregion


    // region Variables

    private int mLeftPadding = 0;
    private int mRightPadding = 0;
    private final Drawable mDivider;

    // endregion


    // region Constructors

    public DividerItemDecoration(Context context) {
        // Get the attributes
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Index 0 is the single entry in ATTRS, android.R.attr.listDivider.
        mDivider = styledAttributes.getDrawable(0);

        // And then just release
        styledAttributes.recycle();
    }

    public DividerItemDecoration(Context context, @DrawableRes int dividerId) {
        mDivider = ContextCompat.getDrawable(context, dividerId);
    }

    // endregion


    // region Accessors

    public void setLeftPaddingInPx(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public void setRightPaddingInPx(int rightPadding) {
        mRightPadding = rightPadding;
    }

    // endregion


    // region Methods

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Calculate the left & right positions
        int left = parent.getPaddingLeft() + mLeftPadding;
        // The extra paddings inset the divider on both sides. For example, width 1080, no parent
        // padding, left 16 and right 16 draw it from x=16 to x=1064.
        int right = parent.getWidth() - parent.getPaddingRight() - mRightPadding;

        // Draw dividers after the children
        int childCount = parent.getChildCount();
        // Starts at 1 because dividers go between items, one on the top edge of every child but
        // the first. Five visible children therefore get four dividers.
        for (int i = 1; i < childCount; i++) {
            // Calculate the top & bottom positions
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider begins above the child's top margin and is as tall as the drawable's
            // intrinsic height. It is drawn over the children, not under them.
            int top = child.getTop() - params.topMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            // Draw the divider
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    // endregion
}
