/*
 * Map fragment that carries a MapConfig in its arguments, obtains the Google map asynchronously,
 * wraps it in a GooglePoiMap, applies the config's button and click settings and then hands the
 * wrapper to a registered ready callback. newInstance must be used so that onCreate finds the
 * config; without arguments the map keeps its defaults. A caller may register before or after the
 * map is ready: onMapReady either stores the callback for the async path or calls it at once when
 * the wrapper already exists.
 */
package com.garvovo.geo.gms.view;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.model.ModelWithLocation;
import com.garvovo.geo.api.view.MapConfig;

/**
 * Map Fragment, that loads {@link GoogleMap} and listens for changes
 */
public class GoogleMapFragment<T extends ModelWithLocation> extends SupportMapFragment implements MapFragment<T> {

    /**
     * Bundle key under which newInstance stores the config and onCreate reads it back.
     */
    private static final String EXTRA_CONFIG = "urn:garvovo:shared:extra.CONFIG";

    // --------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------

    private static final String TAG = GoogleMapFragment.class.getSimpleName();

    private static final int ZOOM_DELAY = 800;

    // --------------------------------------------------------------------------
    // Attributes
    // --------------------------------------------------------------------------

    private static String sApiKey;              // Google API key

    /**
     * Callback waiting for the async map; it is invoked from the getMapAsync lambda when that
     * lambda runs.
     */
    private OnMapReadyCallback<T> mMapReadyCallback;
    /**
     * Stays null until getMapAsync delivers the map, which happens after onCreate returns.
     */
    private GooglePoiMap<T>  mPoiMap;

    // --------------------------------------------------------------------------
    // MapFragment Interface
    // --------------------------------------------------------------------------

    /**
     * Static constructor. Stores the given config in the fragment arguments.
     */
    public static <T extends ModelWithLocation> GoogleMapFragment<T> newInstance(MapConfig config) {
        GoogleMapFragment<T> fragment = new GoogleMapFragment<>();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built without newInstance; config then stays
        // null and the map keeps its defaults.
        MapConfig config = null;
        if (getArguments() != null) {
            config = getArguments().getParcelable(EXTRA_CONFIG);
        }
        // Effectively final copy, so the lambda below can capture the config.
        MapConfig finalConfig = config;
        getMapAsync(googleMap -> {
           mPoiMap = new GooglePoiMap<>(getContext(), googleMap);
            // Settings are applied before the callback runs, so the callback receives an already
            // configured map.
            if (finalConfig != null) {
                mPoiMap.showFindMeButton(finalConfig.showFindMeButton());
                mPoiMap.showZoomButtons(finalConfig.showZoomButtons());
                mPoiMap.showScaleView(finalConfig.showScaleView());
                mPoiMap.allowMarkerClicks(finalConfig.allowPointClicks());
            }
            if (mMapReadyCallback != null) {
                mMapReadyCallback.onMapReady(mPoiMap);
            }
            initMap();
        });
    }

    @Override
    public void onMapReady(OnMapReadyCallback<T> callback) {
        mMapReadyCallback = callback;
        // The map is already wrapped, so the callback runs now and is then cleared, which makes it
        // fire only once on this path.
        if (mPoiMap != null) {
            mMapReadyCallback.onMapReady(mPoiMap);
            mMapReadyCallback = null;
        }
    }

    // --------------------------------------------------------------------------
    // Private Methods
    // --------------------------------------------------------------------------

    private void initMap() {

    }

}
