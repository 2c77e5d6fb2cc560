/*
 * Backs a single-choice list of contracts in which row 0 is the "all" row, meaning no contract,
 * and rows 1..n show the contracts in list order. Every adapter position is therefore the contract
 * index plus one. show replaces the data, setSelectedItem moves the check mark, and a row click
 * reports its contract, or null for row 0, to the listener. The selection is kept here and handed
 * to each holder on bind.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.ContractModel;

import java.util.ArrayList;
import java.util.List;

public class FilterContractsListAdapter extends RecyclerView.Adapter<FilterContractsViewHolder> {

    // region Nested Types

    public interface IOnItemClickListener {
        void onItemClick(@Nullable ContractModel contractModel);
    }

    // endregion

    // region Fields

    private IOnItemClickListener mClickListener;

    /**
     * A copy made in show, so later changes to the caller's list are not seen until show is called
     * again.
     */
    private List<ContractModel> mContracts = new ArrayList<>();

    /**
     * Null means the "all" row is the checked one.
     */
    private ContractModel mSelectedItem;

    private String mUndefinedDisplayName;

    // endregion

    // region Constructors

    public FilterContractsListAdapter(@NonNull String undefinedDisplayName) {
        mUndefinedDisplayName = undefinedDisplayName;
    }

    // endregion

    // region Methods

    public void show(List<ContractModel> contractModels) {
        mContracts = new ArrayList<>(contractModels);
        notifyDataSetChanged();
    }

    public void setClickListener(IOnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setSelectedItem(@Nullable ContractModel selectedItem) {
        ContractModel oldItem = mSelectedItem;
        // indexOf gives -1 for null or for a contract not in the list, so +1 lands on row 0. For
        // example, with [A, B], moving from null to B refreshes rows 0 and 2. Both rows are
        // refreshed because each row's check state is read from mSelectedItem at bind time.
        mSelectedItem = selectedItem;

        // Uncheck the previous item (a null item maps to the "all" row at position 0)
        notifyItemChanged(mContracts.indexOf(oldItem) + 1);
        // Check the selected item
        notifyItemChanged(mContracts.indexOf(selectedItem) + 1);
    }

    // endregion

    // region Overridden Methods

    @NonNull
    @Override
    public FilterContractsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_filter_contract_item, parent, false);
        FilterContractsViewHolder viewHolder = new FilterContractsViewHolder(view);
        viewHolder.setOnItemClickListener((View view1) -> {
            if (mClickListener != null) {
                // The position is read at click time rather than when the holder is created,
                // because holders are reused for different rows; row 0 maps to null.
                ContractModel item = viewHolder.getAdapterPosition() > 0
                        ? mContracts.get(viewHolder.getAdapterPosition() - 1)
                        : null;
                mClickListener.onItemClick(item);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterContractsViewHolder holder, int position) {
        // View types are resource ids, and only position 0 gets the "all" type, so position - 1
        // below is never negative.
        if (getItemViewType(position) == R.id.id_view_type_all) {
            holder.bind(mUndefinedDisplayName, mSelectedItem);
        } else {
            holder.bind(mContracts.get(position - 1), mSelectedItem);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the "all" entry, so an empty list still shows one row.
        return mContracts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? R.id.id_view_type_all : R.id.id_view_type_concrete;
    }

    // endregion
}
