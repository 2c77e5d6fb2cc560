/*
 * Wraps a geocode point list so that a "my location" entry always comes first. Reading the list
 * builds a new one with that entry and then appends the wrapped list's items. Offers pass straight
 * through, so the wrapped list alone stores every point.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode.GeoObjectViewModelList;
import com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode.GeocodePointsList;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserLocationGeocodePointsDecorator implements GeocodePointsList {

    private GeocodePointsList mDecoratedGeocodePointsList;

    public UserLocationGeocodePointsDecorator(GeoObjectViewModelList decoratedGeocodePointsList) {
        mDecoratedGeocodePointsList = decoratedGeocodePointsList;
    }

    @Override
    public List<GeocodeViewModel> getGeocodeViewModelList() {
        // A fresh list is built on each call, so appending to it never changes the wrapped list.
        // For example, three wrapped points yield four items, with the user location at index 0.
        List<GeocodeViewModel> result = getGeocodeListOnlyWithUserLocation();

        // Add internal decorated list data to first element indexed list
        result.addAll(mDecoratedGeocodePointsList.getGeocodeViewModelList());
        return result;
    }

    @Override
    public boolean offerGeocodePointToList(GeocodeViewModel geocodeModel) {
        return mDecoratedGeocodePointsList.offerGeocodePointToList(geocodeModel);
    }

    public GeoObjectViewModelList getYandexGeocodePointToList() {
        // The cast cannot fail, because the constructor only accepts a GeoObjectViewModelList.
        return (GeoObjectViewModelList) mDecoratedGeocodePointsList;
    }
    public List<GeocodeViewModel> getGeocodeListOnlyWithUserLocation(){
        List<GeocodeViewModel> result = new ArrayList<>();
        // Add first element is user location geo point
        String userLocationLabel = Application.getContext().getResources().getString(R.string.label_my_location);
        result.add(GeocodeViewModel.makeUserPositionItem(userLocationLabel));
        return  result;
    }

}
