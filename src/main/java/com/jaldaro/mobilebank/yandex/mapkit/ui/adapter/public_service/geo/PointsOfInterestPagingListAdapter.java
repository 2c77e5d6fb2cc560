package com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * All points of the map in its list panel, shown a page at a time: the list grows by a page when
 * it is scrolled to its end (PagingListView asks for it), so hundreds of points do not all get
 * views at once.
 */
public class PointsOfInterestPagingListAdapter extends BaseAdapter {

    // Constants

    public static final int PAGE_SIZE = 20;

    // Fields

    private final List<PointOfInterestDecorator> mItems;
    private int mShownCount;

    // Constructors

    /**
     * The items are copied; null means none.
     */
    public PointsOfInterestPagingListAdapter(List<PointOfInterestDecorator> items) {
        mItems = (items == null) ? new ArrayList<>() : new ArrayList<>(items);
        mShownCount = Math.min(PAGE_SIZE, mItems.size());
    }

    // Public methods

    public boolean hasMorePages() {
        return mShownCount < mItems.size();
    }

    /**
     * Shows the next page; does nothing when all points are shown.
     */
    public void showNextPage() {
        if (hasMorePages()) {
            mShownCount = Math.min(mShownCount + PAGE_SIZE, mItems.size());
            notifyDataSetChanged();
        }
    }

    // BaseAdapter

    @Override
    public int getCount() {
        return mShownCount;
    }

    @Override
    public PointOfInterestDecorator getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PointOfInterestItemView itemView = (convertView instanceof PointOfInterestItemView)
                ? (PointOfInterestItemView) convertView
                : PointOfInterestItemView.newView(parent.getContext());
        itemView.bind(getItem(position));
        return itemView;
    }
}
