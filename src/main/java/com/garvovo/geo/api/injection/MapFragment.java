/*
 * Lets a map fragment hand its PointsOfInterestMap to a callback once the map is ready.
 */
package com.garvovo.geo.api.injection;

import com.garvovo.geo.api.view.PointsOfInterestMap;

public interface MapFragment<T> {

    void onMapReady(OnMapReadyCallback<T> callback);

    interface OnMapReadyCallback<T> {

        void onMapReady(PointsOfInterestMap<T> map);

    }

}
