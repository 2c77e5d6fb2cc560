/*
 * Backs a RecyclerView list of map providers, holding the rows, the single selected provider and a
 * tap listener. show replaces the rows, setSelectedItem moves the radio mark, and each bind
 * compares the row's provider with the selected one.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.geo.api.injection.MapFragmentFactory.MapProviderDescription;

import java.util.ArrayList;
import java.util.List;

public class MapProviderListAdapter extends RecyclerView.Adapter<MapProviderViewHolder> {

    /* Private Data */

    private List<MapProviderDescription> mMapProviders = new ArrayList<>();
    private MapProviderDescription mSelectedItem;
    private IOnItemClickListener mClickListener;


    /* Public Methods */

    public void show(List<MapProviderDescription> items) {
        // The incoming list is copied, so later edits to the caller's list do not change the rows
        // RecyclerView was told about.
        mMapProviders = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setClickListener(IOnItemClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setSelectedItem(MapProviderDescription selectedItem) {
        MapProviderDescription oldSelectedItem = mSelectedItem;
        mSelectedItem = selectedItem;
        // Only the previous and the new row are rebound: if the old provider sat at index 0 and
        // the new one at 2, rows 0 and 2 are redrawn and the mark moves from 0 to 2.
        notifyItemChanged(mMapProviders.indexOf(oldSelectedItem));
        notifyItemChanged(mMapProviders.indexOf(selectedItem));
    }


    /* Overridden Methods */

    @NonNull
    @Override
    public MapProviderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_map_provider_item, parent, false);
        MapProviderViewHolder holder = new MapProviderViewHolder(itemView);
        holder.setOnItemClickListener(v -> {
            // The position is read at click time because holders are recycled across rows, and
            // NO_POSITION is skipped since no list item then matches the view.
            int position = holder.getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(mMapProviders.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MapProviderViewHolder holder, int position) {
        holder.bind(mMapProviders.get(position), mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mMapProviders.size();
    }


    /* Interfaces */

    interface IOnItemClickListener {
        /**
         * The fragment supplies its presenter's setMapProvider as this callback.
         */
        void onItemClick(MapProviderDescription item);
    }

}
