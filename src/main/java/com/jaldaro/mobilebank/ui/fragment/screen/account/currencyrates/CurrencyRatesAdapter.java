/*
 * Feeds CurrencyRateViewModel items to a RecyclerView, one row per model. It inflates each row and
 * leaves filling it to CurrencyRateViewHolder.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.currencyrates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;

import java.util.Collections;
import java.util.List;

public class CurrencyRatesAdapter extends RecyclerView.Adapter<CurrencyRateViewHolder> {

    /**
     * Starts as an empty list, so the RecyclerView shows zero rows before the first setModels.
     */
    private List<CurrencyRateViewModel> mViewModels = Collections.emptyList();

    public void setModels(List<CurrencyRateViewModel> models) {
        // The given list itself is kept and every row is rebound. It must not be null, because
        // getItemCount calls size on it.
        mViewModels = models;
        notifyDataSetChanged();
    }

    @Override
    public CurrencyRateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_currency_rate_view, parent, false);
        // Rows are inflated without attaching, then given full width and content height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CurrencyRateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CurrencyRateViewHolder holder, int position) {
        holder.bind(mViewModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mViewModels.size();
    }
}
