/*
 * Callback interface through which GeoDataManager delivers sorted and type-filtered point lists,
 * turns filtering in the UI on or off, and asks for location updates to stop.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo;

import android.location.Location;

import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;

import java.util.List;

public interface GeoDataHandler {

    /**
     * location is the point the distances in list were measured from.
     */
    void onFilteredAndSortedPointsOfInterestListReady(List<PointOfInterestDecorator> list, Location location);

    void removeLocationListeners();

    void enableFiltering(boolean enabled);

    void onFilteredBySelectedTypesOfPoints(List<PointOfInterestDecorator> list);
}
