/*
 * Feeds SummaryListViewModel rows into a RecyclerView, choosing a header or item layout per row
 * and passing each tap to one listener along with the tapped model. setModels replaces the list
 * and uses DiffUtil against the previous list, so only changed rows are notified and rebound. Each
 * view holder is bound to the model at its current position. Two rows count as the same entry when
 * their type and id match. They count as unchanged when their clickability, name, value and tag
 * also match.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Objects;
import com.jaldaro.mobilebank.R;

import java.util.Collections;
import java.util.List;

class SummaryListAdapter extends RecyclerView.Adapter<SummaryListViewHolder> {
    // -------------------------------------------------------------------------------------------------------- Variables

    private List<SummaryListViewModel> mViewModels = Collections.emptyList();
    /**
     * This listener is optional, and taps are dropped while it is null.
     */
    private IOnItemClickListener mClickListener;

    // -------------------------------------------------------------------------------------------------------- Functions

    public void setClickListener(IOnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Метод добавления моделей данных для списка
     *
     * @param viewModels - модели данных для списка
     */
    public void setModels(List<SummaryListViewModel> viewModels) {
        // remember old collections and set new
        final List<SummaryListViewModel> oldModels = mViewModels;
        // The field is swapped before the diff is dispatched because the adapter must already
        // report the new list when the dispatched notifications arrive.
        mViewModels = viewModels;

        final List<SummaryListViewModel> newModels = viewModels;
        // The diff runs synchronously on the calling thread, comparing the captured old list with
        // the new one.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldModels.size();
            }

            @Override
            public int getNewListSize() {
                return newModels.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                SummaryListViewModel oldModel = oldModels.get(oldItemPosition);
                SummaryListViewModel newModel = newModels.get(newItemPosition);
                // trust that ids are unique
                return oldModel.getType() == newModel.getType() && oldModel.getId().equals(newModel.getId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                SummaryListViewModel oldModel = oldModels.get(oldItemPosition);
                SummaryListViewModel newModel = newModels.get(newItemPosition);
                // The name is compared with equals and so is expected to be non-null, while the
                // value and tag may be null on either side.
                return areItemsTheSame(oldItemPosition, newItemPosition) &&
                        oldModel.isClickable() == newModel.isClickable() &&
                        oldModel.getName().equals(newModel.getName()) &&
                        Objects.equals(oldModel.getValue(), newModel.getValue()) &&
                        Objects.equals(oldModel.getTag(), newModel.getTag());
            }
        }).dispatchUpdatesTo(this);
    }

    // -------------------------------------------------------------------------------------------------------- RecyclerView.Adapter<SummaryListViewHolder> implementation

    @Override
    public int getItemViewType(int position) {
        final SummaryListViewModel viewModel = mViewModels.get(position);
        // Resource ids serve as the view-type integers, and every type other than kHeader gets the
        // item layout.
        return viewModel.getType() == SummaryListViewModel.Type.kHeader ?
                R.id.id_view_type_summary_category_header :
                R.id.id_view_type_summary_category_item;
    }

    @Override
    public SummaryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create view from layout
        int layoutId = viewType == R.id.id_view_type_summary_category_header ?
                R.layout.layout_expense_category_header_view :
                R.layout.layout_expense_category_item_view;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        // create & setup view holder
        SummaryListViewHolder viewHolder = new SummaryListViewHolder(view);
        // The listener field is read at tap time, so a listener set after holders were created
        // still receives taps, and the position is looked up in the current list.
        viewHolder.setOnItemViewClickListener((v, position) -> {
            IOnItemClickListener listener = mClickListener;
            if (listener != null) {
                listener.onItemClick(mViewModels.get(position));
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SummaryListViewHolder holder, int position) {
        // pass view model to be shown
        holder.bind(mViewModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }

    // -------------------------------------------------------------------------------------------------------- Inner Classes

    interface IOnItemClickListener {
        /**
         * The whole row model is passed, and the base fragment reads its tag and id to pick the
         * grouping and the group that was tapped.
         */
        void onItemClick(SummaryListViewModel tag);
    }
}
