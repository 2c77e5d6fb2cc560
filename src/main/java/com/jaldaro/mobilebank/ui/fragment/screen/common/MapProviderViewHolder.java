/*
 * Renders one map provider row: the provider's text label and a radio button that is checked when
 * the row's provider equals the selected one. MapProviderListAdapter creates it, binds it for each
 * position and attaches the row click handler to its content view.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldaro.mobilebank.R;
import com.garvovo.geo.api.injection.MapFragmentFactory.MapProviderDescription;

public class MapProviderViewHolder extends RecyclerView.ViewHolder {

    /* Private Data */

    private final TextView mMapProviderName;
    private final RadioButton mSelectedRadioButton;
    private final ViewGroup mContentView;


    /* Specialized Class Fields */

    private static final String TAG = MapProviderViewHolder.class.getSimpleName();


    /* Constructors */

    public MapProviderViewHolder(View itemView) {
        super(itemView);
        mContentView = itemView.findViewById(R.id.smContentView);
        mMapProviderName = itemView.findViewById(R.id.label_map_provider);
        mSelectedRadioButton = itemView.findViewById(R.id.radio_button_selected);
    }

    /* Public Methods */

    public void bind(MapProviderDescription mapProvider, MapProviderDescription selectedMapProvider) {
        // The radio state is set on every bind, so a recycled holder never keeps the mark from its
        // previous row.
        mMapProviderName.setText(mapProvider.getTextId());
        mSelectedRadioButton.setChecked(mapProvider.equals(selectedMapProvider));
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mContentView.setOnClickListener(listener);
    }
}
