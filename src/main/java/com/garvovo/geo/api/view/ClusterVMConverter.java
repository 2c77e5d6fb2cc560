/*
 * Turns clusters of model items into the PointViewModel pins a map shows. Each cluster becomes
 * either one grouped pin, or a separate single pin for every item. A grouped pin sits at the
 * cluster's centroid, carries its span and holds a single pin per item. shouldRenderAsCluster
 * decides which form to use, from the cluster's size and how close its nearest two items are.
 */
package com.garvovo.geo.api.view;

import com.garvovo.geo.api.clustering.algo.StaticCluster;
import com.garvovo.geo.api.clustering.model.Cluster;
import com.garvovo.geo.api.clustering.model.ClusterItem;
import com.garvovo.geo.api.clustering.model.ClusterModelItem;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterVMConverter<T> {

    private final double mMinClusterSize;
    private final double mOverlapDistance;

    /**
     *
     * @param minClusterSize если в кластере более указанного количества точек, то он всегда рендерится как кластер
     * @param overlapDistance если минимальная дистанция между двумя ближайшими точками кластера меньше этого значения,
     *                        то кластер рендерится как кластер
     */
    public ClusterVMConverter(double minClusterSize, double overlapDistance) {
        mMinClusterSize = minClusterSize;
        mOverlapDistance = overlapDistance;
    }

    @SuppressWarnings("unchecked")
    public Collection<PointViewModel<T>> convert(Collection<? extends Cluster<ClusterModelItem<T>>> clusters) {
        List<PointViewModel<T>> pins = new ArrayList<>(clusters.size());
        for (Cluster<ClusterModelItem<T>> cluster : clusters) {
            // Only a StaticCluster supplies the centroid and span a grouped pin needs, so any
            // other Cluster type is always expanded into single pins.
            if (shouldRenderAsCluster(cluster) && cluster instanceof StaticCluster) {
                StaticCluster<ClusterModelItem<T>> staticCluster = (StaticCluster<ClusterModelItem<T>>) cluster;
                List<PointViewModel<T>> clusterItems = new ArrayList<>(staticCluster.getItems().size());
                for (ClusterModelItem<T> item : staticCluster.getItems()) {
                    clusterItems.add(new PointViewModel<>(item.getPosition(), item.getModel()));
                }
                GeoPoint span = staticCluster.getSpan();
                pins.add(new PointViewModel<>(staticCluster.getCentroidPosition(), clusterItems, span.getLat(), span.getLng()));
            } else {
                for (ClusterModelItem<T> item : cluster.getItems()) {
                    pins.add(new PointViewModel<>(item.getPosition(), item.getModel()));
                }
            }
        }
        return pins;
    }

    private boolean shouldRenderAsCluster(Cluster<? extends ClusterModelItem<T>> cluster) {
        // A size strictly above the threshold groups the cluster without measuring distances. For
        // example, with minClusterSize 5, six items group at once.
        boolean shouldRender = cluster.getSize() > mMinClusterSize;
        if (!shouldRender) {
            Collection<? extends ClusterModelItem<T>> items = cluster.getItems();
            ClusterItem[] points = items.toArray(new ClusterItem[items.size()]);
            double minDst = Double.MAX_VALUE;
            // Checks every pair once, which is n*(n-1)/2 distance calls. With fewer than two
            // items, minDst stays Double.MAX_VALUE, so the items stay separate for any finite
            // overlap distance.
            for (int i = 0; i < points.length - 1; i++) {
                for (int j = i + 1; j < points.length; j++) {
                    GeoPoint position1 = points[i].getPosition();
                    GeoPoint position2 = points[j].getPosition();
                    double dst = Utils.getDistance(position1.getLat(), position1.getLng(), position2.getLat(), position2.getLng());
                    if (minDst > dst) {
                        minDst = dst;
                    }
                }
            }
            // For example, with overlapDistance 30 and a nearest pair 12 meters apart, the cluster
            // groups. With the pair 50 meters apart, its items render one by one.
            shouldRender = minDst < mOverlapDistance;
        }
        return shouldRender;
    }
}
