/*
 * Lists AvailableValueModel items for single choice: each row shows the display name and is marked
 * when it equals the selected item. A tap reads the row's adapter position, moves the selection
 * there, refreshes the old and new rows, then tells the click listener.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptionSelectorChoiceAdapter extends RecyclerView.Adapter<CaptionSelectorChoiceViewHolder> {

    // Definitions

    public interface IOnItemClickListener {

        // Methods

        void onItemClick(AvailableValueModel item);
    }

    // Members

    private List<AvailableValueModel> mItems = Collections.emptyList();
    /**
     * Selection is held as the model, not an index, so onBindViewHolder compares with equals and
     * the mark survives setItems when an equal item is present.
     */
    private AvailableValueModel mSelectedItem;
    private IOnItemClickListener mClickListener;

    // Public Methods

    public void setItems(List<AvailableValueModel> items) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        mItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setClickListener(IOnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setSelectedItem(int selected) {
        // Out-of-range indexes, including NO_POSITION from a tap during a layout change, are
        // ignored.
        if(selected >= 0 && selected < mItems.size()) {
            AvailableValueModel oldSelected = mSelectedItem;
            mSelectedItem = mItems.get(selected);
            notifyItemChanged(mItems.indexOf(oldSelected));
            notifyItemChanged(mItems.indexOf(mSelectedItem));
        }
    }

    // RecyclerView.Adapter Overrides

    @Override
    public CaptionSelectorChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_caption_selector_choice, parent, false);
        CaptionSelectorChoiceViewHolder holder = new CaptionSelectorChoiceViewHolder(view);

        holder.setOnItemClickListener(v -> {
            int index = holder.getAdapterPosition();
            setSelectedItem(index);

            // The listener is skipped when none is set or the row has no position.
            if(mClickListener != null && index != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(mItems.get(index));
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(CaptionSelectorChoiceViewHolder holder, int position) {
        AvailableValueModel item = mItems.get(position);
        holder.bind(item.getDisplayName(), item.equals(mSelectedItem));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
