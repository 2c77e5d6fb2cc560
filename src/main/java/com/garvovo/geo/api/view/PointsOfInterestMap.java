/*
 * Contract for a map that shows points of interest of type PoiType. A point overlay is configured
 * with drawable and balloon view providers, and items are shown singly or as a list. Taps and
 * selections are reported to the MapCallbacks given to setCallback. The show and allow methods
 * mirror the flags in MapConfig.
 */
package com.garvovo.geo.api.view;

import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;
import com.garvovo.geo.api.view.overlay.IPointListOverlay;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;

import java.util.List;

public interface PointsOfInterestMap<PoiType> {

    void initPointOverlay(final IPointListOverlay.PointMapDrawableProvider<PoiType> drawableProvider, final IBalloonViewProvider<PoiType, IBalloonContentView<PoiType>> balloonViewProvider);

    void setUserLocation(GeoPoint geoPoint);
    void setSearchPin(GeoPoint geoPoint);

    void showPointsOfInterest(final List<PoiType> items);

    void showPointOfInterest(PoiType point);

    void moveMapToLocationWithoutAnimation(final GeoPoint geoPoint);

    /**
     * The span carries extents in its lat and lng fields, in the form StaticCluster.getSpan gives.
     */
    void moveMapToLocationWithoutAnimationWithZoomToSpan(final GeoPoint center, final GeoPoint span);

    void setCallback(MapCallbacks<PoiType> callback);

    void showFindMeButton(boolean show);
    void showZoomButtons(boolean show);
    void showScaleView(boolean show);

    void allowMarkerClicks(boolean allow);

    MapController getController();

    ITouchPositionOverlay getTouchPositionOverlay();

}
