/*
 * Adapts a GoogleMap to the PointsOfInterestMap contract. The constructor installs every map
 * listener once, and those listeners route camera and marker events to whichever overlays exist at
 * that moment, so overlays can be created later. Points flow from showPointsOfInterest into a
 * ClusterManager, whose output is converted into point view models and drawn by the point overlay.
 * Clicks on those points or on their info windows come back through handleOverlayClick, which
 * either zooms into a cluster or notifies the callbacks. The user's location is pushed in from
 * outside through an ExternalLocationSource that serves as the map's location source.
 */
package com.garvovo.geo.gms.view;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLngBounds;
import com.garvovo.geo.api.clustering.ClusterManager;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.ClusterVMConverter;
import com.garvovo.geo.api.view.MapCallbacks;
import com.garvovo.geo.api.view.MapController;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.geo.api.view.overlay.IBalloonContentView;
import com.garvovo.geo.api.view.overlay.IBalloonViewProvider;
import com.garvovo.geo.api.view.overlay.IPointListOverlay;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;
import com.garvovo.geo.gms.util.GoogleGeoConvertUtils;
import com.garvovo.geo.gms.view.overlay.GooglePointOverlayRenderer;
import com.garvovo.geo.gms.view.overlay.InfoViewAdapterImpl;
import com.garvovo.geo.gms.view.overlay.SingleMarkerOverlay;
import com.garvovo.geo.gms.view.overlay.TouchPositionOverlay;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

class GooglePoiMap<T extends ModelWithLocation> implements PointsOfInterestMap<T> {

    /**
     * Passed to each new ClusterVMConverter built in showPointsOfInterest.
     */
    private static final int MIN_CLUSTER_SIZE = 4;
    private static final double MIN_OVERLAP_DISTANCE = 20;
    /**
     * Upper zoom limit set on the map in the constructor.
     */
    private static final float MAX_ZOOM = 18f;

    /**
     * Remembered so that a point overlay created later by initPointOverlay starts with the last
     * requested click setting.
     */
    private boolean mAllowMarkerClick = true;

    private MapCallbacks<T> mMapCallbacks;
    private Context mContext;
    private GoogleMap mGoogleMap;
    private ExternalLocationSource mLocationSource;
    /**
     * Replaced on every showPointsOfInterest call; while it is null, the camera idle listener does
     * nothing.
     */
    private ClusterManager<T> mClusterManager;

    private GooglePointOverlayRenderer<T> mPointOverlay;
    private SingleMarkerOverlay mSearchOverlay;
    /**
     * Created lazily by getTouchPositionOverlay; the marker click chain skips it while it is null.
     */
    private TouchPositionOverlay mTouchPositionOverlay = null;

    // --------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------

    public GooglePoiMap(Context context, GoogleMap map) {
        super();
        mContext = context;
        mGoogleMap = map;

        mGoogleMap.setMaxZoomPreference(MAX_ZOOM);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            // Starts at -1 so that the first idle after points are shown always reclusters.
            private int mOldZoomLevel = -1;

            @Override
            public void onCameraIdle() {
                if (mClusterManager == null) {
                    return;
                }
                float zoom = mGoogleMap.getCameraPosition().zoom;
                int roundedZoom = Math.round(zoom);
                // Reclusters only when the rounded zoom changes: idling at 12.3 after 11.6 rounds
                // both to 12 and skips the work, while 12.6 rounds to 13 and reclusters using the
                // raw zoom.
                if (roundedZoom != mOldZoomLevel) {
                    mOldZoomLevel = roundedZoom;
                    mClusterManager.cluster(zoom);
                }
            }
        });
        // Runs on every camera move, unlike the idle listener, so redrawing visible points does
        // not wait for a zoom change.
        mGoogleMap.setOnCameraMoveListener(() -> {
            if (mPointOverlay != null) {
                mPointOverlay.renderVisible();
            }
        });
        // Offers the marker to the point overlay, then to the touch overlay, then to the search
        // overlay, and the first one returning true ends the chain; returning false lets the map
        // apply its default marker click behaviour.
        mGoogleMap.setOnMarkerClickListener(marker -> {
            boolean handled = false;
            if (mPointOverlay != null) {
                handled = mPointOverlay.onMarkerClick(marker);
            }
            if (!handled && mTouchPositionOverlay != null) {
                handled = mTouchPositionOverlay.onMarkerClick(marker);
            }
            if (!handled && mSearchOverlay != null) {
                handled = mSearchOverlay.onMarkerClick(marker);
            }
            return handled;
        });
        // Returning true consumes the click, so the map does not recentre on its own and the
        // callback decides what to do.
        mGoogleMap.setOnMyLocationButtonClickListener(() -> {
            if (mMapCallbacks != null) {
                mMapCallbacks.findMeButtonPressed();
            }
            return true;
        });

        // The map reads the user's location only from this source, which setUserLocation feeds.
        mLocationSource = new ExternalLocationSource();
        mGoogleMap.setLocationSource(mLocationSource);
        mGoogleMap.setMyLocationEnabled(true);
    }

    // --------------------------------------------------------------------------
    // PointsOfInterestMap Interface
    // --------------------------------------------------------------------------

    @Override
    public void setCallback(MapCallbacks<T> callback) {
        mMapCallbacks = callback;
    }

    @Override
    public ITouchPositionOverlay getTouchPositionOverlay() {
        // Built on the first request and reused afterwards, so repeated calls return the same
        // overlay.
        if (mTouchPositionOverlay == null) {
            mTouchPositionOverlay = new TouchPositionOverlay(mGoogleMap);
        }
        return mTouchPositionOverlay;
    }

    @Override
    public void initPointOverlay(IPointListOverlay.PointMapDrawableProvider<T> pinProvider,
                                 IBalloonViewProvider<T, IBalloonContentView<T>> infoProvider) {
        mGoogleMap.setInfoWindowAdapter(new InfoViewAdapterImpl<>(mContext, infoProvider));
        mPointOverlay = new GooglePointOverlayRenderer<>(mGoogleMap, pinProvider);
        // Applies any click setting made before this overlay existed.
        mPointOverlay.allowPointClick(mAllowMarkerClick);
        mGoogleMap.setOnInfoWindowClickListener((marker) -> {
            // Markers without a PointViewModel tag are ignored here.
            if (marker.getTag() instanceof PointViewModel) {
                handleOverlayClick((PointViewModel<T>) marker.getTag());
            }
        });
    }

    @Override
    public void setUserLocation(GeoPoint location) {
        // Publishing a user location also hides any search pin.
        mLocationSource.publish(location);
        if (mSearchOverlay != null) {
            mSearchOverlay.hidePin();
        }
    }

    @Override
    public void setSearchPin(GeoPoint position) {
        // The search overlay is created on first use and then only moved.
        if (mSearchOverlay == null) {
            mSearchOverlay = new SingleMarkerOverlay(mGoogleMap);
        }
        mSearchOverlay.movePinToPosition(position);
    }

    @Override
    public void showZoomButtons(boolean show) {
        mGoogleMap.getUiSettings().setZoomControlsEnabled(show);
    }

    @Override
    public void showFindMeButton(boolean show) {
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(show);
    }

    @Override
    public void showScaleView(boolean show) {
    }

    @Override
    public void allowMarkerClicks(boolean allow) {
        // Stored as well as forwarded, so initPointOverlay can apply the value to an overlay
        // created later.
        mAllowMarkerClick = allow;
        if (mPointOverlay != null) {
            mPointOverlay.allowPointClick(allow);
        }
    }

    @Override
    public void showPointOfInterest(T location) {
        // A single point goes through the same clustering path as a list of one.
        showPointsOfInterest(Collections.singletonList(location));
    }

    @Override
    public void showPointsOfInterest(List<T> locations) {
        // A null list returns early, leaving the current cluster manager and markers as they are.
        if (locations == null) {
            return;
        }
        // A fresh converter and cluster manager replace the previous ones; the camera idle
        // listener reclusters this new list from then on.
        ClusterVMConverter<T> converter = new ClusterVMConverter<>(MIN_CLUSTER_SIZE, MIN_OVERLAP_DISTANCE);
        // Receives each clustering result, converts it into view models and renders them; if no
        // point overlay exists yet, the result is dropped.
        mClusterManager = new ClusterManager<T>(locations, collection -> {
            Collection<PointViewModel<T>> models = converter.convert(collection);
            if (mPointOverlay != null) {
                mPointOverlay.renderPoints(models, model -> handleOverlayClick(model));
            }
        });
        // Clusters at once at the current zoom instead of waiting for the next camera idle.
        mClusterManager.cluster(mGoogleMap.getCameraPosition().zoom);
    }

    @Override
    public void moveMapToLocationWithoutAnimation(GeoPoint position) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(GoogleGeoConvertUtils.fromApiPointToLatLng(position));
        mGoogleMap.moveCamera(cameraUpdate);
    }

    @Override
    public void moveMapToLocationWithoutAnimationWithZoomToSpan(GeoPoint position1, GeoPoint position2) {
        LatLngBounds bounds = new LatLngBounds.Builder().include(GoogleGeoConvertUtils.fromApiPointToLatLng(position1))
                .include(GoogleGeoConvertUtils.fromApiPointToLatLng(position2))
                .build();
        // The bounds are built from the two points, and 50 is the padding in pixels around them.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        mGoogleMap.moveCamera(cameraUpdate);
    }

    @Override
    public MapController getController() {
        // Returns a new controller on each call; it reads the zoom of the live map and sets it
        // without animation.
        return new MapController() {

            @Override
            public float getZoomLevel() {
                return mGoogleMap.getCameraPosition().zoom;
            }

            @Override
            public void setZoomLevel(float zoomLevel) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                mGoogleMap.moveCamera(cameraUpdate);
            }
        };
    }

    // --------------------------------------------------------------------------
    // Internal
    // --------------------------------------------------------------------------

    private void handleOverlayClick(PointViewModel<T> model) {
        // A cluster is zoomed into only while the camera is below the map's max zoom: with a max
        // of 18, a cluster clicked at zoom 12 animates to the bounds of its items, while at 18 it
        // is reported as a selection, just like a single point.
        if (mGoogleMap.getCameraPosition().zoom < mGoogleMap.getMaxZoomLevel() && model.isCluster()) {
            // we are not at the closest zoom level
            // and we have clicked on a cluster
            // so we zoom on the cluster bounds.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (PointViewModel<T> pvm : model.getClusteredItems()) {
                builder.include(GoogleGeoConvertUtils.fromApiPointToLatLng(pvm.getLocation()));
            }
            // The 50-pixel padding keeps items at the edge off the map border.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
            mGoogleMap.animateCamera(cameraUpdate);
        } else {
            // we have clicked on a point or are at the most zoomed level
            mMapCallbacks.pointOfInterestIsSelected(model);
        }
    }

    // --------------------------------------------------------------------------
    // ExternalLocationSource
    // --------------------------------------------------------------------------

    private static class ExternalLocationSource implements LocationSource {
        /**
         * Set while the map's location layer is active and cleared by deactivate; while it is
         * null, publish only stores the value.
         */
        private OnLocationChangedListener mListener;
        /**
         * Cached so that a listener activated after a publish still receives the latest position
         * at once.
         */
        private Location mLastLocation;

        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
            if (mLastLocation != null) {
                mListener.onLocationChanged(mLastLocation);
            }
        }

        @Override
        public void deactivate() {
            mListener = null;
        }

        private void publish(GeoPoint value) {
            // Always stores the converted location, even when no listener is attached.
            mLastLocation = GoogleGeoConvertUtils.fromApiPointToLocation(value);
            if (mListener != null) {
                mListener.onLocationChanged(mLastLocation);
            }
        }
    }

}
