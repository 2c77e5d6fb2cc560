/*
 * Relays change notifications from a wrapped adapter to the outer adapter given in the
 * constructor, adding mOffset to every position so inner indices map onto the outer list. Example:
 * with offset 1, an inner insert at 3 is reported as an outer insert at 4. The owner must update
 * the offset with setOffset before the inner adapter notifies. onChanged passes through as a full
 * refresh with no offset.
 */
package com.jaldaro.mobilebank.util.common;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observer для вложенного адаптера
 */
public class InnerAdapterObserver extends RecyclerView.AdapterDataObserver
{
    private RecyclerView.Adapter<?> mDelegate;
    /**
     * Starts at 0, so inner and outer positions coincide until setOffset is called.
     */
    private int mOffset = 0;

    public InnerAdapterObserver(RecyclerView.Adapter<?> delegate)
    {
        mDelegate = delegate;
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount)
    {
        mDelegate.notifyItemRangeChanged(positionStart + mOffset, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload)
    {
        mDelegate.notifyItemRangeChanged(positionStart + mOffset, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        mDelegate.notifyItemRangeInserted(positionStart + mOffset, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        mDelegate.notifyItemRangeRemoved(positionStart + mOffset, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount)
    {
        mDelegate.notifyItemMoved(fromPosition + mOffset, toPosition + mOffset);
    }

    @Override
    public void onChanged()
    {
        mDelegate.notifyDataSetChanged();
    }

    public void setOffset(int offset)
    {
        mOffset = offset;
    }

    public int getOffset()
    {
        return mOffset;
    }
}
