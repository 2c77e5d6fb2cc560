/*
 * Keeps the most recent geocode points in order from newest to oldest, up to seven entries, with
 * no duplicates as judged by equals.
 */
package com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode;

import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class GeoObjectViewModelList implements Serializable, GeocodePointsList {

    private LinkedList<GeocodeViewModel> mGeoPointsList;

    public GeoObjectViewModelList() {
        mGeoPointsList = new LinkedList<>();
    }

    @Override
    public List<GeocodeViewModel> getGeocodeViewModelList() {
        // Returns the live backing list, not a copy.
        return mGeoPointsList;
    }

    @Override
    public boolean offerGeocodePointToList(GeocodeViewModel geoObjectViewModel) {
        // most recent point goes first
        // if point already first
        if (mGeoPointsList.size() > 0) {
            // Offering the point already at the head leaves the list unchanged and returns false.
            if (mGeoPointsList.get(0).equals(geoObjectViewModel)) {
                return false;
            }
            // if point already in list
            if (mGeoPointsList.contains(geoObjectViewModel)) {

                // A point found further down is moved to the head without changing the size, so no
                // entry is evicted.
                mGeoPointsList.remove(geoObjectViewModel);
                mGeoPointsList.addFirst(geoObjectViewModel);
                return true;
            }
        }
        // if too much
        if (mGeoPointsList.size() >= 7) {
            mGeoPointsList.removeLast();
        }
        // add at first place
        mGeoPointsList.addFirst(geoObjectViewModel);
        return true;
    }
}
