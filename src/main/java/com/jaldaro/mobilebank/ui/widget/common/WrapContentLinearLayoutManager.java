package com.jaldaro.mobilebank.ui.widget.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvovo.androidcommons.logging.Logger;

/**
 * LinearLayoutManager for lists whose adapter changes while a layout is pending: RecyclerView then
 * may throw IndexOutOfBoundsException ("Inconsistency detected") from onLayoutChildren; the layout
 * is skipped instead, and the next one draws the list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = WrapContentLinearLayoutManager.class.getSimpleName();

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException ex) {
            Logger.e(TAG, ex);
        }
    }
}
