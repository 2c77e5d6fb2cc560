/*
 * Gives every RecyclerView item the same fixed spacing: the horizontal size on its left and right,
 * and the vertical size above and below.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations.carousel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalMarginSize;
    private final int mVerticalMarginSize;

    public MarginItemDecoration(int horizontalMarginSize, int verticalMarginSize) {
        mHorizontalMarginSize = horizontalMarginSize;
        mVerticalMarginSize = verticalMarginSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int horizontalMarginSize = mHorizontalMarginSize;
        final int verticalMarginSize = mVerticalMarginSize;
        // Offsets of neighbouring items add up; for example, a horizontal size of 16 leaves 32
        // between two adjacent items.
        outRect.left = outRect.right = horizontalMarginSize;
        outRect.top = outRect.bottom = verticalMarginSize;
    }
}
