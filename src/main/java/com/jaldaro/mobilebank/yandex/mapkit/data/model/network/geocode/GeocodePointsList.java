/*
 * Contract for a list of recent geocode points that accepts new points and exposes them for
 * display.
 */
package com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode;

import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;

import java.util.List;

public interface GeocodePointsList {
    List<GeocodeViewModel> getGeocodeViewModelList();
    boolean offerGeocodePointToList(GeocodeViewModel geoObjectViewModel);
}
