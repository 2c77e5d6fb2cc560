/*
 * Wraps any model object with a fixed map position so it can be clustered as a ClusterItem, while
 * getModel returns the object unchanged.
 */
package com.garvovo.geo.api.clustering.model;

import com.garvovo.geo.api.model.GeoPoint;

public class ClusterModelItem<T> implements ClusterItem {

    private final T mModel;
    private final GeoPoint mPosition;

    public ClusterModelItem(T model, GeoPoint position) {
        mModel = model;
        mPosition = position;
    }

    @Override
    public GeoPoint getPosition() {
        return mPosition;
    }

    public T getModel() {
        return mModel;
    }

}
