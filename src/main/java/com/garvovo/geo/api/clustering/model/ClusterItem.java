package com.garvovo.geo.api.clustering.model;

import com.garvovo.geo.api.model.GeoPoint;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
    /**
     * The position of this marker.
     */
    GeoPoint getPosition();
}
