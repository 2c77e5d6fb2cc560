package com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of interest in a list, with a last row that tells the loading state: while loading it
 * says so, after an error it asks for a tap to retry (the screen repeats the request on a tap on
 * that row). In the normal state there is no such row.
 */
public class PointsOfInterestListAdapter extends BaseAdapter {

    // Constants

    private static final int VIEW_TYPE_POINT = 0;
    private static final int VIEW_TYPE_STATE = 1;

    private enum State {
        kNormal,
        kLoading,
        kError
    }

    // Fields

    private final List<PointOfInterestDecorator> mItems;
    private State mState = State.kNormal;

    // Constructors

    /**
     * The items are copied; null means none.
     */
    public PointsOfInterestListAdapter(List<PointOfInterestDecorator> items) {
        mItems = (items == null) ? new ArrayList<>() : new ArrayList<>(items);
    }

    // Public methods

    public void setNormal() {
        setState(State.kNormal);
    }

    public void setLoading() {
        setState(State.kLoading);
    }

    public void setError() {
        setState(State.kError);
    }

    public boolean isError() {
        return mState == State.kError;
    }

    public void replaceItems(List<PointOfInterestDecorator> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    // BaseAdapter

    @Override
    public int getCount() {
        return mItems.size() + (hasStateRow() ? 1 : 0);
    }

    /**
     * The point at the position, or null for the state row.
     */
    @Override
    public PointOfInterestDecorator getItem(int position) {
        return (position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (position < mItems.size()) ? VIEW_TYPE_POINT : VIEW_TYPE_STATE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_POINT) {
            final PointOfInterestItemView itemView = (convertView instanceof PointOfInterestItemView)
                    ? (PointOfInterestItemView) convertView
                    : PointOfInterestItemView.newView(parent.getContext());
            itemView.bind(mItems.get(position));
            return itemView;
        }

        final TextView stateView = (convertView instanceof TextView)
                ? (TextView) convertView
                : newStateView(parent);
        stateView.setText((mState == State.kError)
                ? R.string.label_loading_error_tap_to_retry
                : R.string.label_loading);
        return stateView;
    }

    // Protected methods

    /**
     * The list behind the adapter, for subclasses that add to it.
     */
    protected List<PointOfInterestDecorator> getFullList() {
        return mItems;
    }

    // Private methods

    private boolean hasStateRow() {
        return mState != State.kNormal;
    }

    private void setState(State state) {
        if (mState != state) {
            mState = state;
            notifyDataSetChanged();
        }
    }

    private static TextView newStateView(ViewGroup parent) {
        final TextView view = new TextView(parent.getContext());
        final int padding = parent.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
