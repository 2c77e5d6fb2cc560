package com.garvovo.geo.api.clustering;

import com.garvovo.geo.api.clustering.algo.StaticCluster;
import com.garvovo.geo.api.clustering.geometry.Point;
import com.garvovo.geo.api.clustering.model.ClusterModelItem;
import com.garvovo.geo.api.clustering.projection.SphericalMercatorProjection;
import com.garvovo.geo.api.model.ModelWithLocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Groups points of interest into clusters by their distance on the screen at a given zoom, and
 * hands the clusters to a callback. Zoom follows the usual tile scale: the world is
 * {@link #TILE_SIZE} * 2^zoom pixels wide.
 */
public class ClusterManager<T extends ModelWithLocation> {

    /**
     * Receives the clusters of each clustering pass.
     */
    public interface ClusterCallback<T> {
        void onClustered(Collection<StaticCluster<ClusterModelItem<T>>> clusters);
    }

    public static final int TILE_SIZE = 256;
    /**
     * Points closer than this many pixels on either axis to a cluster's first point join it.
     */
    public static final double MAX_DISTANCE_PX = 60;

    private final List<ClusterModelItem<T>> mItems;
    private final ClusterCallback<T> mCallback;

    public ClusterManager(List<T> models, ClusterCallback<T> callback) {
        mCallback = callback;
        mItems = new ArrayList<>(models.size());
        for (T model : models) {
            if (model != null && model.getLocation() != null) {
                mItems.add(new ClusterModelItem<>(model, model.getLocation()));
            }
        }
    }

    /**
     * Clusters the points at the given zoom and passes the result to the callback.
     */
    public void cluster(float zoom) {
        mCallback.onClustered(getClusters(zoom));
    }

    /**
     * Each point not yet taken starts a cluster that takes every free point within
     * {@link #MAX_DISTANCE_PX} of it, in the order the points were given.
     */
    public Collection<StaticCluster<ClusterModelItem<T>>> getClusters(float zoom) {
        SphericalMercatorProjection projection = new SphericalMercatorProjection(TILE_SIZE * Math.pow(2, zoom));
        int count = mItems.size();
        Point[] points = new Point[count];
        for (int i = 0; i < count; i++) {
            points[i] = projection.toPoint(mItems.get(i).getPosition());
        }
        boolean[] taken = new boolean[count];
        List<StaticCluster<ClusterModelItem<T>>> clusters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (taken[i]) {
                continue;
            }
            StaticCluster<ClusterModelItem<T>> cluster = new StaticCluster<>(mItems.get(i).getPosition());
            for (int j = i; j < count; j++) {
                if (!taken[j]
                        && Math.abs(points[j].x - points[i].x) <= MAX_DISTANCE_PX
                        && Math.abs(points[j].y - points[i].y) <= MAX_DISTANCE_PX) {
                    taken[j] = true;
                    cluster.add(mItems.get(j));
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }
}
