/*
 * Backs a single-choice list of operation categories in which row 0 is the "all" row, meaning no
 * category, and rows 1..n show the categories in list order. Every adapter position is the
 * category index plus one. show replaces the data and redraws all rows. setSelectedItem redraws
 * only the old and new rows. A row click reports its category, or null for row 0, to the
 * registered listener.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.domainservices.data.model.operation.OperationCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class FilterOperationCategoriesListAdapter extends RecyclerView.Adapter<FilterOperationCategoryViewHolder> {

    // region Nested Types

    public interface IOnItemClickListener {
        void onItemClick(@Nullable OperationCategoryModel operationCategoryModel);
    }

    // endregion

    // region Fields

    private IOnItemClickListener mClickListener;

    private List<OperationCategoryModel> mOperationCategories = new ArrayList<>();

    /**
     * Null means the "all" row is the checked one; holders compare against this value on every
     * bind.
     */
    private OperationCategoryModel mSelectedItem;

    private String mUndefinedDisplayName;

    // endregion

    // region Constructors

    public FilterOperationCategoriesListAdapter(@NonNull String undefinedDisplayName) {
        mUndefinedDisplayName = undefinedDisplayName;
    }

    // endregion

    // region Methods

    public void show(List<OperationCategoryModel> operationCategoryModels) {
        mOperationCategories = new ArrayList<>(operationCategoryModels);
        notifyDataSetChanged();
    }

    public void setClickListener(IOnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setSelectedItem(@Nullable OperationCategoryModel selectedItem) {
        OperationCategoryModel oldItem = mSelectedItem;
        // indexOf gives -1 for null or for a category not in the list, so +1 lands on row 0. For
        // example, with [X, Y, Z], moving from Z to null refreshes rows 3 and 0. Both rows need a
        // rebind, because their check state is derived from mSelectedItem.
        mSelectedItem = selectedItem;

        // Uncheck the previous item (a null item maps to the "all" row at position 0)
        notifyItemChanged(mOperationCategories.indexOf(oldItem) + 1);
        // Check the selected item
        notifyItemChanged(mOperationCategories.indexOf(selectedItem) + 1);
    }

    // endregion

    // region Overridden Methods

    @NonNull
    @Override
    public FilterOperationCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_filter_operation_category_item, parent, false);
        FilterOperationCategoryViewHolder viewHolder = new FilterOperationCategoryViewHolder(view);
        viewHolder.setOnItemClickListener((View view1) -> {
            if (mClickListener != null) {
                // The adapter position is looked up when the click happens, since the same holder
                // may have been rebound to another row since creation.
                OperationCategoryModel item = viewHolder.getAdapterPosition() > 0
                        ? mOperationCategories.get(viewHolder.getAdapterPosition() - 1)
                        : null;
                mClickListener.onItemClick(item);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterOperationCategoryViewHolder holder, int position) {
        // Only position 0 has the "all" view type, so position - 1 below is at least 0.
        if (getItemViewType(position) == R.id.id_view_type_all) {
            holder.bind(mUndefinedDisplayName, mSelectedItem);
        } else {
            holder.bind(mOperationCategories.get(position - 1), mSelectedItem);
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the list for the "all" entry, so with no categories the list still
        // shows that single row.
        return mOperationCategories.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.id.id_view_type_all : R.id.id_view_type_concrete;
    }

    // endregion
}
