/*
 * Gives ClusterManager four models, one of them without a location. Each result passed to the
 * callback is recorded, then compared as lists of models after clustering at zoom 10 and at zoom
 * 17.
 */
package com.garvovo.geo.api.clustering;

import static org.junit.Assert.assertEquals;

import com.garvovo.geo.api.clustering.algo.StaticCluster;
import com.garvovo.geo.api.clustering.model.ClusterModelItem;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.ModelWithLocation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ClusterManagerTest {

    @Test
    public void nearPointsShareAClusterUntilTheZoomPartsThem() {
        ModelWithLocation office = () -> new GeoPoint(40.1791857, 44.4991029);
        ModelWithLocation branch = () -> new GeoPoint(40.1818, 44.5010);   // about 300 m away
        ModelWithLocation gyumri = () -> new GeoPoint(40.7894, 43.8475);   // about 90 km away
        // A model whose location is null is expected in no cluster at either zoom.
        ModelWithLocation unplaced = () -> null;
        List<Collection<StaticCluster<ClusterModelItem<ModelWithLocation>>>> passes = new ArrayList<>();
        // passes::add is the result callback, so passes.get(0) and passes.get(1) must hold the
        // results of the two cluster calls in that order.
        ClusterManager<ModelWithLocation> manager =
                new ClusterManager<>(Arrays.asList(office, unplaced, gyumri, branch), passes::add);

        manager.cluster(10f);
        manager.cluster(17f);

        // The lists compare in order, so cluster order is fixed too: at zoom 10 the two nearby
        // points share one cluster. At zoom 17 all three stand apart, ordered as in the input list
        // with the unplaced model left out.
        assertEquals(Arrays.asList(Arrays.asList(office, branch), Arrays.asList(gyumri)), models(passes.get(0)));
        assertEquals(Arrays.asList(Arrays.asList(office), Arrays.asList(gyumri), Arrays.asList(branch)),
                models(passes.get(1)));
    }

    /**
     * Unwraps each StaticCluster into its models, keeping both cluster and item order, so the
     * assertions need not deal with ClusterModelItem.
     */
    private static List<List<ModelWithLocation>> models(Collection<StaticCluster<ClusterModelItem<ModelWithLocation>>> clusters) {
        List<List<ModelWithLocation>> result = new ArrayList<>();
        for (StaticCluster<ClusterModelItem<ModelWithLocation>> cluster : clusters) {
            List<ModelWithLocation> models = new ArrayList<>();
            for (ClusterModelItem<ModelWithLocation> item : cluster.getItems()) {
                models.add(item.getModel());
            }
            result.add(models);
        }
        return result;
    }
}
