/*
 * Single-selection adapter: subclasses build holders in createViewHolderInner, and this class
 * registers itself as each holder's click listener. A click selects its position unless that
 * position is already selected, is NO_POSITION, or belongs to a disabled view. select redraws the
 * new and old rows, then calls the onItemSelected hook.
 */
package com.jaldaro.mobilebank.util.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<VH extends SelectableViewHolder> extends RecyclerView.Adapter<VH> implements IOnItemViewClickListener
{
    /**
     * NO_POSITION here means nothing is selected yet.
     */
    private int mItemPosition = RecyclerView.NO_POSITION;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        VH viewHolder = createViewHolderInner(parent, viewType);
        viewHolder.setOnItemViewClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        // A subclass that overrides this to bind data keeps the selection highlight only if it
        // calls super.
        holder.setSelected(position == mItemPosition);
    }

    @Override
    public void onItemViewClick(View view, int position)
    {
        if (mItemPosition == position)
        {
            // Если повторного нажатие на тот же элемент
            return;
        }

        if (position == RecyclerView.NO_POSITION || !view.isEnabled())
        {
            // Если view отключено
            return;
        }
        select(position);
    }

    /**
     * Public and without the click checks, so calling it with the current position still notifies
     * both rows and fires onItemSelected.
     */
    public void select(int position)
    {
        int oldPosition = mItemPosition;
        mItemPosition = position;

        notifyItemChanged(mItemPosition);
        notifyItemChanged(oldPosition);
        onItemSelected(mItemPosition);
    }

    protected abstract VH createViewHolderInner(ViewGroup parent, int viewType);

    protected void onItemSelected(int position)
    {
    }
}
