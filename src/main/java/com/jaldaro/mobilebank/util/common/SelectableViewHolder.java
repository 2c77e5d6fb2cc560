/*
 * Holder base for SelectableAdapter. The constructor attaches a click listener that forwards the
 * view and its current adapter position, dropping clicks while no listener is set. Subclasses show
 * selection state in setSelected.
 */
package com.jaldaro.mobilebank.util.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableViewHolder extends RecyclerView.ViewHolder
{
    private IOnItemViewClickListener mListener;
    public SelectableViewHolder(View itemView)
    {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    // The position can be NO_POSITION here; SelectableAdapter ignores that case.
                    mListener.onItemViewClick(v, getAdapterPosition());
                }
            }
        });
    }

    /**
     * Задание слушателя событий нажатий
     *
     * @param listener Слушатель
     */
    public void setOnItemViewClickListener(IOnItemViewClickListener listener)
    {
        mListener = listener;
    }

    protected abstract void setSelected(boolean selected);
}
