/*
 * RecyclerView adapter that lists language strings, keeps one as the selection and reports clicks
 * by language value. show replaces the data with a copy and refreshes every row. setSelectedItem
 * refreshes only the rows of the old and new selection. Each holder gets one click listener at
 * creation that looks up its language from the holder's current position.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageViewHolder> {

    // region Interfaces

    public interface IOnItemClickListener {

        void onItemClick(String item);

    }

    // endregion


    // region Members

    @NonNull
    private List<String> mLanguages = new ArrayList<>();
    @Nullable
    private IOnItemClickListener mClickListener;
    @Nullable
    private String mSelectedItem;

    // endregion


    // region Methods

    public void show(@NonNull List<String> languages) {
        // Copies the list so later changes to the caller's list do not reach the adapter without
        // another show call.
        mLanguages = new ArrayList<>(languages);
        notifyDataSetChanged();
    }

    public void setClickListener(@Nullable IOnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setSelectedItem(@Nullable String item) {
        String prevSelected = mSelectedItem;
        mSelectedItem = item;
        // Both rows are rebound, each with the new mSelectedItem.
        notifyItemChanged(mLanguages.indexOf(prevSelected));
        notifyItemChanged(mLanguages.indexOf(item));
    }

    // endregion


    // region Adapter interface

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_language_item, viewGroup, false);
        LanguageViewHolder holder = new LanguageViewHolder(view);
        holder.setOnItemClickListener(v -> {
            // The position is read at click time, so a recycled holder reports its current row; a
            // NO_POSITION click or a missing listener is ignored.
            int position = holder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(mLanguages.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder languageViewHolder, int i) {
        // Each row receives its language together with the current selection.
        languageViewHolder.bind(mLanguages.get(i), mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mLanguages.size();
    }

    // endregion
}
