/*
 * Array adapter that feeds geocode suggestions to a dropdown. It draws each row with
 * GeocodePointItemView and reuses rows passed back in. Its filter never narrows the list: each
 * pass reports the whole backing list and refreshes the views, so the dropdown shows every item
 * whatever the text. swapItems replaces the contents in place.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

public class GeocodePointsAdapter extends ArrayAdapter<GeocodeViewModel> {

    private Filter mFilter;

    private final List<GeocodeViewModel> mGeocodePointsList;

    public GeocodePointsAdapter(Context context, List<GeocodeViewModel> geocodePointsList) {
        this(context, android.R.layout.simple_dropdown_item_1line, geocodePointsList);
    }

    public GeocodePointsAdapter(Context context, int layoutResourceId, List<GeocodeViewModel> geocodePointsList) {
        super(context, layoutResourceId, geocodePointsList);
        // Same list the adapter holds. The filter reports it, so later swapItems calls change its
        // values and count.
        mGeocodePointsList = geocodePointsList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeocodePointItemView view;
        // A recycled view is cast directly, so every convertView must be a row this adapter
        // created.
        if (convertView == null) {
            view = GeocodePointItemView.newView(getContext());
        } else {
            view = (GeocodePointItemView) convertView;
        }
        GeocodeViewModel item = getItem(position);
        view.bind(item);

        return view;
    }

    public void swapItems(List<GeocodeViewModel> geocodePointsList){

        // Clearing and then adding items one at a time each notify observers by default. Swapping
        // in n items therefore raises n + 1 change notifications, and the list is briefly empty.
        clear();
        for (GeocodeViewModel geocodePoint : geocodePointsList) {
            add(geocodePoint);
        }
    }



    // Filter that ignores the constraint and keeps the full list
    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so every call returns the same instance.
        if (mFilter == null) {
            mFilter = new FraudfulFilter();
        }
        return mFilter;
    }

    private class FraudfulFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The count is the current list size, and this count reaches
            // InstantAutoComplete.onFilterComplete.
            results.values = mGeocodePointsList;
            results.count = mGeocodePointsList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are not read, since the backing list is already current. Only a refresh
            // is needed, and it happens even when the list is empty.
            notifyDataSetChanged();
        }
    }

}
