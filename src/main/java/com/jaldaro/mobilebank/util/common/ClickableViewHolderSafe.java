/*
 * Same click forwarding as ClickableViewHolder, but without a stored position. Both the
 * constructor's listener and the one installed by setCanClick(true) read getAdapterPosition() at
 * click time. Only mViewClickListener also drops clicks while that position is
 * RecyclerView.NO_POSITION, for example while the item is being removed.
 */
package com.jaldaro.mobilebank.util.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickableViewHolderSafe extends RecyclerView.ViewHolder
{
    private IOnItemViewClickListener mListener;
    public ClickableViewHolderSafe(View itemView)
    {
        super(itemView);
        // This listener has no NO_POSITION check, so a listener may receive -1 until
        // setCanClick(true) replaces it.
        itemView.setOnClickListener(view -> {
            if (mListener != null)
            {
                mListener.onItemViewClick(view, getAdapterPosition());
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

    /**
     * Метод устанавливает возможность нажатия для холдера
     *
     * @param canClick Возможность нажатия
     */
    public void setCanClick(final boolean canClick)
    {
        if (canClick)
        {
            itemView.setOnClickListener(mViewClickListener);
        }
        else
        {
            itemView.setClickable(false);
        }
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Read at click time rather than at bind time, so the index stays right after inserts
            // or removals above this item.
            int position = getAdapterPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION)
            {
                mListener.onItemViewClick(v, position);
            }
        }
    };
}
