// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: a map without tiles that keeps its camera and markers, shows them in its view, and reports
// camera moves, map and marker clicks, marker drags, info window clicks and my-location button presses. Camera
// changes are immediate (no animation).
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap implements Marker.Owner {

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnCameraMoveListener {

        void onCameraMove();
    }

    public interface OnMarkerClickListener {

        /** Returns true when the click is handled; otherwise the map centres on the marker and opens its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {

        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {

        /** Returns true when the press is handled; otherwise the map centres on the user's position. */
        boolean onMyLocationButtonClick();
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {

        /** The whole window, or null for the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final MapSurfaceView mView;
    private final UiSettings mUiSettings;
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = MIN_ZOOM;
    private float mMaxZoomPreference = MAX_ZOOM;

    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private final LocationSource.OnLocationChangedListener mMyLocationListener = location -> {
        mMyLocation = location;
        redraw();
    };

    GoogleMap(MapSurfaceView view) {
        mView = view;
        mUiSettings = new UiSettings(view::updateControls);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMaxZoomPreference(float maxZoom) {
        mMaxZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoom));
        if (mZoom > mMaxZoomPreference) {
            setCamera(mTarget, mZoom, true);
        }
    }

    public float getMaxZoomLevel() {
        return mMaxZoomPreference;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public void moveCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    /**
     * Moves the camera in one step and reports a single move and idle, where Play services
     * animates and reports moves along the way.
     */
    public void animateCamera(CameraUpdate update) {
        update.applyTo(this);
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight(), getDensity());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        redraw();
        return marker;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** The source of the my-location layer; it is active while the layer is enabled. */
    public void setLocationSource(LocationSource source) {
        if (mMyLocationEnabled && mLocationSource != null) {
            mLocationSource.deactivate();
        }
        // A null source leaves the layer with no position here, where Play services falls back to
        // its own built-in location provider.
        mLocationSource = source;
        if (mMyLocationEnabled && source != null) {
            source.activate(mMyLocationListener);
        }
    }

    /**
     * Turns the layer on without any location permission check, unlike Play services, which throws
     * SecurityException when the app holds neither location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource != null) {
            if (enabled) {
                mLocationSource.activate(mMyLocationListener);
            } else {
                mLocationSource.deactivate();
            }
        }
        mView.updateControls();
        redraw();
    }

    // ---------------------------------------------------------------- Marker.Owner

    @Override
    public void onMarkerChanged(Marker marker) {
        redraw();
    }

    @Override
    public void onMarkerRemoved(Marker marker) {
        mMarkers.remove(marker);
        if (mView.getInfoWindowMarker() == marker) {
            mView.hideInfoWindow();
        }
        redraw();
    }

    // ---------------------------------------------------------------- used by the view and the camera updates

    LatLng getTarget() {
        return mTarget;
    }

    float getZoom() {
        return mZoom;
    }

    int getViewWidth() {
        return mView.getWidth();
    }

    int getViewHeight() {
        return mView.getHeight();
    }

    float getDensity() {
        return mView.getResources().getDisplayMetrics().density;
    }

    List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    Location getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    /** Moves the camera (zoom kept within the limits) and reports the move; idle reports that it has stopped. */
    void setCamera(LatLng target, float zoom, boolean idle) {
        mTarget = target;
        mZoom = Math.max(MIN_ZOOM, Math.min(mMaxZoomPreference, zoom));
        redraw();
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
        if (idle) {
            onCameraIdle();
        }
    }

    void onCameraIdle() {
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    void onMapClick(LatLng point) {
        mView.hideInfoWindow();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(point);
        }
    }

    void onMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        setCamera(marker.getPosition(), mZoom, true);
        // With no adapter, or when the adapter returns null for both views, no info window opens
        // here. Play services instead shows its default window with the marker's title and snippet
        // when the marker has a title.
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = mInfoWindowAdapter.getInfoContents(marker);
                window = contents == null ? null : mView.frameInfoContents(contents);
            }
        }
        if (window != null) {
            mView.showInfoWindow(marker, window);
        }
    }

    void onInfoWindowClick(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void onMyLocationButtonClick() {
        if (mOnMyLocationButtonClickListener != null && mOnMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        Location location = getMyLocation();
        if (location != null) {
            setCamera(new LatLng(location.getLatitude(), location.getLongitude()), mZoom, true);
        }
    }

    OnMarkerDragListener getOnMarkerDragListener() {
        return mOnMarkerDragListener;
    }

    private void redraw() {
        mView.onMapChanged();
    }
}
