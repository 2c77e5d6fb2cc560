/*
 * RecyclerView decoration that adds space only before the first item and after the last, leaving
 * the offsets between items unchanged. The factories choose vertical (top and bottom) or
 * horizontal (left and right) offsets, with one shared margin or separate start and end margins.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.dashboard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginAroundListDecoration extends RecyclerView.ItemDecoration {

    private final int mMarginStart;

    private final int mMarginEnd;

    private final boolean mHorizontal;

    public static MarginAroundListDecoration vertical(int margin) {
        return new MarginAroundListDecoration(margin, margin, false);
    }

    public static MarginAroundListDecoration vertical(int marginStart, int marginEnd) {
        return new MarginAroundListDecoration(marginStart, marginEnd, false);
    }

    public static MarginAroundListDecoration horizontal(int margin) {
        return new MarginAroundListDecoration(margin, margin, true);
    }

    public static MarginAroundListDecoration horizontal(int marginStart, int marginEnd) {
        return new MarginAroundListDecoration(marginStart, marginEnd, true);
    }

    private MarginAroundListDecoration(int marginStart, int marginEnd, boolean horizontal) {
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
        mHorizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // In a list of 5, position 0 gets the start margin and position 4 the end margin, and a
        // single item gets both; a view without an adapter position reports -1 and matches
        // neither.
        final int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            if (mHorizontal) {
                outRect.left = mMarginStart;
            } else {
                outRect.top = mMarginStart;
            }
        }
        // The count check stops an empty list from treating position -1 as the last item, since 0
        // - 1 is also -1.
        if (state.getItemCount() > 0 && (position == state.getItemCount() - 1)) {
            if (mHorizontal) {
                outRect.right = mMarginEnd;
            } else {
                outRect.bottom = mMarginEnd;
            }
        }
    }
}
