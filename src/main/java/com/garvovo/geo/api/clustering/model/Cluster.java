package com.garvovo.geo.api.clustering.model;

import java.util.Collection;

/**
 * A cluster of {@link ClusterItem ClusterItems}
 */
public interface Cluster<T extends ClusterItem> extends ClusterItem {
    /**
     * Returns a list of the {@link ClusterItem ClusterItems} belonging to this cluster.
     */
    Collection<T> getItems();

    /**
     * Gets the number of items in this cluster.
     *
     * @return the number of items in this cluster.
     */
    int getSize();
}
