package com.garvovo.geo.api.clustering.algo;

import com.garvovo.geo.api.clustering.model.Cluster;
import com.garvovo.geo.api.clustering.model.ClusterItem;
import com.garvovo.geo.api.model.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cluster whose items are fixed once clustering has run. Its position is the point it was
 * grouped around; the centroid and the span are computed from the items.
 */
public class StaticCluster<T extends ClusterItem> implements Cluster<T> {

    private final GeoPoint mCenter;
    private final List<T> mItems = new ArrayList<>();

    public StaticCluster(GeoPoint center) {
        mCenter = center;
    }

    public void add(T item) {
        mItems.add(item);
    }

    @Override
    public GeoPoint getPosition() {
        return mCenter;
    }

    @Override
    public Collection<T> getItems() {
        return Collections.unmodifiableList(mItems);
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    /**
     * The mean latitude and longitude of the items, or the cluster's position when it is empty.
     */
    public GeoPoint getCentroidPosition() {
        if (mItems.isEmpty()) {
            return mCenter;
        }
        double lat = 0;
        double lng = 0;
        for (T item : mItems) {
            lat += item.getPosition().getLat();
            lng += item.getPosition().getLng();
        }
        return new GeoPoint(lat / mItems.size(), lng / mItems.size());
    }

    /**
     * The extent of the items: latitude span as lat, longitude span as lng (both in degrees).
     */
    public GeoPoint getSpan() {
        if (mItems.isEmpty()) {
            return new GeoPoint(0, 0);
        }
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (T item : mItems) {
            GeoPoint position = item.getPosition();
            minLat = Math.min(minLat, position.getLat());
            maxLat = Math.max(maxLat, position.getLat());
            minLng = Math.min(minLng, position.getLng());
            maxLng = Math.max(maxLng, position.getLng());
        }
        return new GeoPoint(maxLat - minLat, maxLng - minLng);
    }
}
