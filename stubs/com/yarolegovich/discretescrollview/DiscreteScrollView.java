// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry here serves: a
// horizontal list that snaps one item to the centre and reports the current item - the first once there are
// items, the one scrolled to, and the one that settles in the centre after a swipe.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {

        /** viewHolder is null while the item is not laid out yet. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnItemChangedListener<RecyclerView.ViewHolder> mListener;
    private int mCurrent = NO_POSITION;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onItemsChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onItemsChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onItemsChanged();
        }
    };

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The library lays items out with its own layout manager, which centres the first item;
        // here a plain horizontal LinearLayoutManager with a PagerSnapHelper leaves the first item
        // at the left edge until it is scrolled.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View centre = mSnapHelper.findSnapView(getLayoutManager());
                    if (centre != null) {
                        setCurrent(getChildAdapterPosition(centre));
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setOnItemChangedListener(OnItemChangedListener<?> listener) {
        mListener = (OnItemChangedListener<RecyclerView.ViewHolder>) listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        mCurrent = NO_POSITION;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            onItemsChanged();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrent(position);
    }

    private void onItemsChanged() {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            mCurrent = NO_POSITION;
        } else if (mCurrent == NO_POSITION || mCurrent >= count) {
            setCurrent(Math.min(Math.max(mCurrent, 0), count - 1));
        }
    }

    private void setCurrent(int position) {
        if (position == NO_POSITION || position == mCurrent) {
            return;
        }
        mCurrent = position;
        if (mListener != null) {
            mListener.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
        }
    }
}
