package com.jaldaro.mobilebank.util.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.widget.account.timeline.EventListLoadingIndicatorItemView;

/**
 * Адаптер-обёртка над базовыми адаптерами, основной целью которого является
 * отображение информации о состоянии загрузки списка и возможности
 * повторной загрузки при ошибке
 */
@SuppressWarnings("unchecked")
public class LoadingStateDecoratorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IOnItemViewClickListener
{
    /**
     * Интерфейс предназначен для уведомления об нажатии на view с ошибкой загрузки
     */
    public interface IOnErrorViewClickListener
    {
        /**
         * Событие о нажатии на view с ошибкой начальной загрузки
         */
        void onStartErrorViewClickListener();

        /**
         * Событие о нажатии на view с ошибкой конечной загрузки
         */
        void onEndErrorViewClickListener();
    }

    /**
     * Текущее состояние загрузки
     */
    public enum LoadingState
    {
        /**
         * kLoading and kFailed both show a loader row. Only kIdle hides it.
         */
        kLoading,
        kFailed,
        kIdle
    }
    private IOnErrorViewClickListener mListener;

    /**
     * Класс ViewHolder для адаптера, отображает информацию о состоянии загрузки
     */
    public static class LoadingStateViewHolder extends ClickableViewHolder
    {
        private EventListLoadingIndicatorItemView mItemView;
        public LoadingStateViewHolder(EventListLoadingIndicatorItemView itemView)
        {
            super(itemView);
            mItemView = itemView;
        }

        /**
         * Привяза состояния загрузки view
         *
         * @param state    - состояние загрузки
         * @param position - позиция в которое отображается view
         */
        protected void bind(LoadingState state, int position)
        {
            // This position is what the click listener reports back to onItemViewClick.
            super.setPosition(position);
            if (state == LoadingState.kFailed)
            {
                mItemView.setFailed();
                // Only a failed row becomes clickable, so that a tap can trigger a retry.
                setCanClick(true);
            }
            else
            {
                mItemView.setLoading();
                setCanClick(false);
            }
        }

        /**
         * Получение view для отображения состояния загрузки
         * @return View для отображения состояния загрузки
         */
        protected EventListLoadingIndicatorItemView getItemView()
        {
            return mItemView;
        }

    }
    /**
     * Forwards inner notifications to this adapter, shifted by the start-loader offset.
     */
    private InnerAdapterObserver mObserver = new InnerAdapterObserver(this);
    private RecyclerView.Adapter<T> mAdapter;
    private Class<T> mWrappedViewHolderClass;
    private LoadingState mStartLoadingState = LoadingState.kIdle;
    private LoadingState mEndLoadingState = LoadingState.kIdle;

    public LoadingStateDecoratorAdapter(RecyclerView.Adapter<T> wrapped, Class<T> wrappedViewHolderClass)
    {
        mAdapter = wrapped;
        // Registered once here and never unregistered.
        mAdapter.registerAdapterDataObserver(mObserver);
        mWrappedViewHolderClass = wrappedViewHolderClass;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Loader view types use R.id values, so they cannot clash with an inner adapter type
        // unless that adapter uses the same ids.
        int type = R.id.id_view_type_undefined;
        if (position == 0 && mStartLoadingState != LoadingState.kIdle)
        {
            type = R.id.id_view_type_loader;
        }
        // Checked after the start row. When the list has a single row, an end loader takes that
        // row.
        if (position == getItemCount() - 1 && mEndLoadingState != LoadingState.kIdle)
        {
            type = R.id.id_view_type_loader;
        }

        if (type == R.id.id_view_type_undefined)
        {
            // Если нельзя определить тип в этом адаптере то спрашиваем тип во вложенном адаптере
            return mAdapter.getItemViewType(getInnerPosition(position));
        }

        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        if (viewType == R.id.id_view_type_loader)
        {
            holder = createViewHolderInner(parent, viewType);
        }
        else
        {
            // Every other view type belongs to the inner adapter.
            holder = mAdapter.onCreateViewHolder(parent, viewType);
        }

        if (holder == null)
        {
            // Neither this adapter nor the inner one may return null.
            throw new NullPointerException("No ViewHolder created for type" + viewType);
        }

        return holder;
    }

    /**
     * Создание ViewHolder для view, отображающего состояние загрузки
     * @param parent - parent
     * @param viewType - тип view
     * @return Новый созданный ViewHolder
     */
    @SuppressWarnings("unused")
    protected RecyclerView.ViewHolder createViewHolderInner(ViewGroup parent, int viewType)
    {
        EventListLoadingIndicatorItemView itemView = EventListLoadingIndicatorItemView.newView(parent.getContext());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        LoadingStateViewHolder holder = new LoadingStateViewHolder(itemView);
        // Clicks on loader rows come back to onItemViewClick with the bound position.
        holder.setOnItemViewClickListener(this);
        return holder;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof LoadingStateViewHolder)
        {
            //
            // IF: Это view для отображения состояния загрузки
            //
            LoadingStateViewHolder loadingHolder = (LoadingStateViewHolder) holder;

            //
            // IF: Это relative-позиция для начале списка
            //
            if (position == 0)
            {
                loadingHolder.bind(mStartLoadingState, position);
            }

            //
            // IF: Это relative-позиция для конца списка
            //
            if (position == getItemCount() - 1)
            {
                // When position 0 is also the last row, this bind runs second and its state wins.
                loadingHolder.bind(mEndLoadingState, position);
            }
        }
        else if (mWrappedViewHolderClass.isInstance(holder))
        {
            T narrow = mWrappedViewHolderClass.cast(holder);
            mAdapter.onBindViewHolder(narrow, getInnerPosition(position));
        }
    }

    @Override
    public int getItemCount()
    {
        // Layout is an optional start loader, then the inner items, then an optional end loader.
        // For example, 5 items with both loaders give 7 rows.
        int count = mAdapter.getItemCount();

        if (mStartLoadingState != LoadingState.kIdle)
        {
            count++;
        }

        if (mEndLoadingState != LoadingState.kIdle)
        {
            count++;
        }
        return count;
    }

    @Override
    public void onItemViewClick(View view, int position)
    {
        position = getCurrentPosition(view, position);
        if (position == RecyclerView.NO_POSITION)
        {
            return;
        }
        boolean needUpdate = true;
        if (position == 0 && mStartLoadingState != LoadingState.kIdle)
        {
            needUpdate = false;

            if (mStartLoadingState == LoadingState.kFailed)
            {
                // setListener must have been called before a failed loader row can be clicked.
                mListener.onStartErrorViewClickListener();
            }
        }

        if (position == getItemCount() - 1 && mEndLoadingState != LoadingState.kIdle)
        {
            needUpdate = false;

            if (mEndLoadingState == LoadingState.kFailed)
            {
                mListener.onEndErrorViewClickListener();
            }
        }

        // Item clicks reach the inner adapter only if it implements the listener, and they carry
        // the inner position.
        if (needUpdate && mAdapter instanceof IOnItemViewClickListener)
        {
            ((IOnItemViewClickListener) mAdapter).onItemViewClick(view, getInnerPosition(position));
        }
    }

    /**
     * Задание состояния загрузки вначале списка
     * @param state Состояние загрузки
     */
    public void setStartLoadingState(LoadingState state)
    {
        boolean oldIsIdle = mStartLoadingState == LoadingState.kIdle;
        boolean newIsIdle = state == LoadingState.kIdle;
        mStartLoadingState = state;

        // Set before the notifications, so the inner positions the observer forwards stay aligned
        // with the new layout.
        mObserver.setOffset(newIsIdle ? 0 : 1);

        if (oldIsIdle && newIsIdle == false)
        {
            // Idle to Error\Loading
            notifyItemRangeInserted(0, 1);
        }

        if (newIsIdle && oldIsIdle == false)
        {
            // Loading\Error to Idle
            notifyItemRangeRemoved(0, 1);
        }

        // Switching between kLoading and kFailed keeps the row and rebinds it.
        if (newIsIdle == false && oldIsIdle == false)
        {
            // change view type
            notifyItemRangeChanged(0, 1);
        }
    }

    /**
     * Задание состояния загрузки в конце списка
     * @param state Состояние загрузки
     */
    public void setEndLoadingState(LoadingState state)
    {
        // Captured before the state changes, so this is the old row count. With 5 items and no
        // start loader, a new end loader is inserted at 5. Removing one (old count 6) removes row
        // 5.
        int endPosition = getItemCount();
        boolean oldIsIdle = mEndLoadingState == LoadingState.kIdle;
        boolean newIsIdle = state == LoadingState.kIdle;
        mEndLoadingState = state;

        if (oldIsIdle && newIsIdle == false)
        {
            // Idle to Error\Loading
            notifyItemRangeInserted(endPosition, 1);
        }

        if (newIsIdle && oldIsIdle == false)
        {
            // Loading\Error to Idle
            notifyItemRangeRemoved(endPosition - 1, 1);
        }

        if (newIsIdle == false && oldIsIdle == false)
        {
            // change view type
            notifyItemRangeChanged(endPosition - 1, 1);
        }
    }

    /**
     * Задание слушателя событий
     * @param listener Слушатель
     */
    public void setListener(IOnErrorViewClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Получение смещения для inner адаптера
     * @return Смещение для inner адаптера
     */
    public int getOffset()
    {
        return mObserver.getOffset();
    }


    @SuppressWarnings("deprecation")
    private int getCurrentPosition(View view, int position)
    {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof RecyclerView))
        {
            parent = parent.getParent();
        }
        RecyclerView.ViewHolder holder = parent == null ? null : ((RecyclerView) parent).findContainingViewHolder(view);
        return holder != null ? holder.getAdapterPosition() : position;
    }

    private int getInnerPosition(int position)
    {
        // A visible start loader occupies row 0. For example, outer row 3 maps to inner item 2.
        return mStartLoadingState != LoadingState.kIdle ? position - 1 : position;
    }
}
