/*
 * Base RecyclerView holder that turns item-view clicks into IOnItemViewClickListener callbacks and
 * drops clicks while no listener is set. The constructor's listener reports getAdapterPosition()
 * at click time. Once setCanClick(true) swaps in mViewClickListener, clicks report the value last
 * passed to setPosition instead, so callers must call setPosition on every bind.
 */
package com.jaldaro.mobilebank.util.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder для view, поддерживающих нажатия
 *
 * @deprecated
 */
@Deprecated
public abstract class ClickableViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Reported only by mViewClickListener. It holds whatever setPosition last stored and is never
     * refreshed from the adapter.
     */
    private int mPosition;
    private IOnItemViewClickListener mListener;
    public ClickableViewHolder(View itemView)
    {
        super(itemView);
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
     * Задание позиции холдера
     *
     * @param position Позиция
     */
    public void setPosition(int position)
    {
        mPosition = position;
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
            // Replaces the constructor's listener, so from now on clicks report mPosition rather
            // than getAdapterPosition().
            itemView.setOnClickListener(mViewClickListener);
        }
        else
        {
            // Only clickability is turned off; whichever listener is attached stays in place.
            itemView.setClickable(false);
        }
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (mListener != null)
            {
                mListener.onItemViewClick(v, mPosition);
            }
        }
    };
}
