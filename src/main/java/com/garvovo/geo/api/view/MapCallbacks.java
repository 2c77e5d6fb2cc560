/*
 * Receives a map's tap, point selection and find-me button events.
 */
package com.garvovo.geo.api.view;

import com.garvovo.geo.api.model.PointViewModel;

public interface MapCallbacks<PoiType> {
    void mapClicked();
    void pointOfInterestIsSelected(PointViewModel<PoiType> pointOfInterest);
    void findMeButtonPressed();
}
