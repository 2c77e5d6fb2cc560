/*
 * Describes one map pin: either a single model at a point, or a group of child pins with a
 * latitude and longitude span. Whether it counts as a group depends only on how many children it
 * holds, not on which constructor built it.
 */
package com.garvovo.geo.api.model;

import java.util.Collections;
import java.util.List;

public class PointViewModel<T> {

    private final GeoPoint mPoint;
    private final List<PointViewModel<T>> mItems;
    private final double mLatSpan;
    private final double mLngSpan;
    private final T mSingleItem;

    public PointViewModel(GeoPoint point, List<PointViewModel<T>> items, double latSpan, double lngSpan) {
        // The list is wrapped as a read-only view, not copied, so later changes the caller makes
        // to it still show here.
        this.mItems = Collections.unmodifiableList(items);
        this.mLatSpan = latSpan;
        this.mLngSpan = lngSpan;
        this.mSingleItem = null;
        this.mPoint = point;
    }

    public PointViewModel(GeoPoint point, T singleItem) {
        mSingleItem = singleItem;
        this.mItems = Collections.emptyList();
        this.mPoint = point;
        this.mLatSpan = 0;
        this.mLngSpan = 0;
    }

    public List<PointViewModel<T>> getClusteredItems() {
        if (!isCluster()) {
            throw new IllegalStateException("Cannot get clustered items from non-cluster");
        }
        return mItems;
    }

    public T getModel() {
        if (isCluster()) {
            throw new IllegalStateException("Cannot get model from cluster");
        }
        return mSingleItem;
    }

    public GeoPoint getLocation() {
        return mPoint;
    }

    public double getLatSpan() {
        return mLatSpan;
    }

    public double getLngSpan() {
        return mLngSpan;
    }

    /**
     * With one child or none it counts as a single pin. For a pin built with the group
     * constructor, getModel then returns null.
     */
    public boolean isCluster() {
        return mItems.size() > 1;
    }
}
