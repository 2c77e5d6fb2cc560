/*
 * Lets the user pick an address by typing, by choosing a geocoding suggestion, or by tapping the
 * map, and reports the choice on the event bus. Extras built by newExtras seed the text, the start
 * point and a request id. onInitInterface wires the search view, then embeds a map fragment whose
 * ready callback installs the touch overlay and places the pin. Typing runs a forward geocode
 * whose results become suggestions. A map tap runs a reverse geocode whose first result replaces
 * the current choice. mLastAddress and mLastGeoPoint hold that choice until the finish menu item
 * posts it.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.events.map.AddressSelectedEvent;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.ui.widget.common.DelayedGeoSearchView;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.jaldaro.mobilebank.util.LocaleUtils;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeocodeManager;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodePointsAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel;

import java.util.List;
import java.util.Locale;

public class AddressSelectorFragment extends BaseApplicationFragment {

    //region Constants

    private static final String TAG = AddressSelectorFragment.class.getSimpleName();

    /**
     * Keys shared by newExtras and onInitInterface; latitude and longitude are stored as separate
     * doubles.
     */
    private static final String EXTRA_DEFAULT_ADDRESS = "urn:garvovo:shared:extra.ADDRESS";
    private static final String EXTRA_DEFAULT_POINT_LAT = "urn:garvovo:shared:extra.GEO_POINT_LAT";
    private static final String EXTRA_DEFAULT_POINT_LON = "urn:garvovo:shared:extra.GEO_POINT_LON";
    private static final String EXTRA_REQUEST_ID = "urn:garvovo:shared:extra.REQUEST_ID";

    //endregion


    //region Fields

    protected DelayedGeoSearchView mGeoSearchView;

    /**
     * One manager serves forward geocoding, reverse geocoding and cancelling.
     */
    private final GeocodeManager mGeocodeManager = new GeocodeManager();

    /**
     * Null until the map fragment reports ready; getMap and movePinToLocation check for that.
     */
    private PointsOfInterestMap<?> mPointsOfInterestMap;
    /**
     * Set in initMapOnCoordinates once the map is ready, so it stays null before then.
     */
    private ITouchPositionOverlay mTouchPositionOverlay;

    /**
     * Starts as an empty string rather than null because onSearch calls equals on it.
     */
    private String mLastAddress = "";
    /**
     * Can be null, because a typed query clears it until a suggestion or a map tap supplies
     * coordinates.
     */
    private GeoPoint mLastGeoPoint;
    private int mRequestId;

    //endregion


    //region Nested types

    private class ReverseGeocodeResultHandler implements GeocodeManager.IGeocodeResultHandler {

        //region Fields

        private GeoPoint mGeoPoint;

        //endregion


        //region Construction and destruction

        private ReverseGeocodeResultHandler(GeoPoint geoPoint) {
            // Keeps the tapped point, since the reverse result is paired with the tap position
            // rather than with a location taken from the result.
            mGeoPoint = geoPoint;
        }

        //endregion


        //region GeocodeManager.IGeocodeResultHandler

         @Override
        public void handleResponse(GeoObjectListModel pointsOfInterestList) {
             // Only the first result is used; an empty list leaves the address and point
             // unchanged.
             if (!pointsOfInterestList.getItems().isEmpty()) {
                 handleGeocodeResult(mGeoPoint, pointsOfInterestList.getItems().get(0));
             }
        }

        @Override
        public void handleError() {
        }

        @Override
        public void handleCancel() {

        }

        //endregion
    }

    //endregion


    //region Public methods

    public static Bundle newExtras(String address, GeoPoint point, int requestId) {
        Bundle args = new Bundle();

        // A missing address or point is left out, so onInitInterface falls back to no text and NaN
        // coordinates.
        if (address != null) {
            args.putString(EXTRA_DEFAULT_ADDRESS, address);
        }

        if (point != null) {
            args.putDouble(EXTRA_DEFAULT_POINT_LAT, point.getLat());
            args.putDouble(EXTRA_DEFAULT_POINT_LON, point.getLng());
        }

        args.putInt(EXTRA_REQUEST_ID, requestId);

        return args;
    }

    //endregion


    //region BaseFragment

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        initDrawerMenu();
        
        // Set before the callback: the pin that onCancel hides comes with the map, once it is ready.
        String defaultAddress = extras.getString(EXTRA_DEFAULT_ADDRESS);

        if (defaultAddress != null) {
           mLastAddress = defaultAddress;
           mGeoSearchView.setText(defaultAddress);
        }

        mGeoSearchView.setCallback(new DelayedSearchView.ISearchViewCallback() {

            @Override
            public void onPreSearch(String searchQuery) {
            }

            @Override
            public void onSearch(String searchQuery) {
                // Repeating the current address does not start another request.
                if (!mLastAddress.equals(searchQuery)) {
                    mLastAddress = searchQuery;
                    // The typed text has no coordinates yet, and keeping the old point would pair
                    // it with the wrong address.
                    mLastGeoPoint = null;
                    startGeocodeRequest(searchQuery);
                }
            }

            @Override
            public void onCancel() {
                // Cancelled first so a pending request cannot deliver results after the field is
                // cleared.
                mGeocodeManager.cancelGeocodeRequestIfExists();

                mLastAddress = "";
                mLastGeoPoint = null;

                // Null until the map is ready, so the check is needed.
                if (mTouchPositionOverlay != null) {
                    mTouchPositionOverlay.hidePin();
                }
            }
        });

        // Choosing a suggestion sets both the address and the point, and centres the map on that
        // point.
        mGeoSearchView.setSuggestionListener(model -> {
            mLastAddress = model.getModel().getAddress();
            mLastGeoPoint = LocationUtils.convertGeoPointModelToPoint(model.getModel().getLocation());
            movePinToLocation(mLastGeoPoint, true);
        });

        // Falls back to -1 when the extras carry no request id.
        mRequestId = extras.getInt(EXTRA_REQUEST_ID, -1);

        // NaN marks an absent coordinate, since newExtras writes both values or neither; a point
        // is built only when both are present.
        double geoPointLat = extras.getDouble(EXTRA_DEFAULT_POINT_LAT, Double.NaN);
        double geoPointLon = extras.getDouble(EXTRA_DEFAULT_POINT_LON, Double.NaN);

        if (!Double.isNaN(geoPointLat) && !Double.isNaN(geoPointLon)) {
           mLastGeoPoint = new GeoPoint(geoPointLat, geoPointLon);
        }

        MapConfig config = new MapConfig();

        config.setAllowPointClicks(false);
        config.setShowFindMeButton(true);
        config.setShowScaleView(true);
        config.setShowZoomButtons(true);

        Fragment map = MapFragmentFactory.instance().instance(config);

        ((MapFragment) map).onMapReady(pointsOfInterestMap -> {
            // The overlay must be installed before movePinToLocation, so the pin can go to the
            // start point or to a suggestion chosen while the map was loading.
            mPointsOfInterestMap = pointsOfInterestMap;
            initMapOnCoordinates(mPointsOfInterestMap);
            movePinToLocation(mLastGeoPoint, true);
        });

        getChildFragmentManager().beginTransaction()
                .replace(R.id.layout_map_container, map)
                .commit();

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any existing entries so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_pick_address, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Handle menu clicks
        if (item.getItemId() == R.id.menu_item_finish) {
            // Posted sticky so a subscriber that registers later still receives it, with the
            // request id identifying which request it answers. The address may be empty and the
            // point null if nothing was picked.
            AddressSelectedEvent event = new AddressSelectedEvent(mLastAddress, mLastGeoPoint, mRequestId);
            Application.getEventBus().postSticky(event);
            handled = true;
            Toast.makeText(getActivity(), mLastAddress, Toast.LENGTH_SHORT).show();
        }
        else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    //endregion


    //region Internals

    private void startGeocodeRequest(String searchQuery) {
        // Results only replace the suggestion list. The address and point stay as typed until a
        // suggestion is chosen.
        mGeocodeManager.executeGeocodeRequest(
                searchQuery,
                null,
                new GeocodeManager.IGeocodeResultHandler() {
                    @Override
                    public void handleResponse(GeoObjectListModel pointsOfInterestList) {
                        // Results are dropped when there is no activity, since building the
                        // adapter needs one.
                        if (getActivity() != null) {
                            List<GeocodeViewModel> geocodeItems =
                                    Stream.of(pointsOfInterestList.getItems())
                                            .map(GeocodeViewModel::makeWrapperItem)
                                            .collect(Collectors.toList());

                            mGeoSearchView.setSuggestionAdapter(new GeocodePointsAdapter(getActivity(), geocodeItems));
                        }
                    }

                    @Override
                    public void handleCancel() {
                    }

                    @Override
                    public void handleError() {
                    }
                });
    }

    private void initMapOnCoordinates(PointsOfInterestMap<?> map) {
        mTouchPositionOverlay = map.getTouchPositionOverlay();
        // Each tap starts a reverse geocode. The manager takes longitude first, then latitude.
        mTouchPositionOverlay.setTouchListener(pointOnMap -> mGeocodeManager.executeReverseGeocodeRequest(
                pointOnMap.getLng(),
                pointOnMap.getLat(),
                new ReverseGeocodeResultHandler(pointOnMap)));
    }

    /**
     * The subclass reposts this call to the UI thread. Only the pin moves, not the map, because
     * the user just tapped at that spot.
     */
    protected void handleGeocodeResult(GeoPoint geoPoint, GeoObjectModel geoCode) {

        if (geoCode != null) {
            movePinToLocation(geoPoint, false);
            mLastAddress = geoCode.getAddress();
            // Example: "main street 5" becomes "Main street 5", using the locale the view is shown
            // in.
            mLastAddress = capitalizeFirstLetter(mLastAddress);
            mLastGeoPoint = geoPoint;
            mGeoSearchView.setText(mLastAddress);
        }
    }

    private String capitalizeFirstLetter(String str) {
        Locale locale = LocaleUtils.getViewLocale(getContext());

        return str.substring(0, 1).toUpperCase(locale) + str.substring(1);
    }

    private void movePinToLocation(GeoPoint point, boolean moveMap) {
        // With no known point there is nothing to show, for example on a start without
        // coordinates.
        if (point == null) {
            return;
        }

        if (mTouchPositionOverlay != null) {
            mTouchPositionOverlay.movePinToPosition(point);
        }

        if (moveMap) {
           // Moving the map happens without animation.
           if (getMap() != null) {
              getMap().moveMapToLocationWithoutAnimation(point);
           }
           else {
              // Without a map yet, the point is kept so the onMapReady callback centres the map on
              // it later.
              mLastGeoPoint = point;
           }
        }
    }

    private PointsOfInterestMap<PointOfInterestDecorator> getMap() {
        //noinspection unchecked
        return (PointsOfInterestMap<PointOfInterestDecorator>) mPointsOfInterestMap;
    }

    private void initDrawerMenu() {
        // The drawer menu matches the sign-in state at the time the screen opens.
        if (ContextManager.instance().getPersonalCabinetContext().isUserSignedIn()) {
            PCDrawerMenuFragment.replaceDrawerMenu(getActivity());
        }
        else {
            AuthDrawerMenuFragment.replaceDrawerMenu(getActivity());
        }
    }

    //endregion
}
