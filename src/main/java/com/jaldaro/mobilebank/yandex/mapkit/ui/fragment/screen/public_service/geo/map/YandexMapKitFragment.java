/*
 * Shows points of interest on a map fragment above a draggable paged list, with type filtering,
 * address search by geocoding and the user's location from a Google Play services location
 * service. onInitInterface builds the persistence and geo data managers, reads the filter and
 * selection-key extras, starts location resolving, creates the map fragment and asks for the POI
 * list through PoiCallback. The GeoDataManager, built with this fragment as its handler, calls
 * back with filtered or sorted point lists, which are pushed both to the list adapter and to the
 * map. The map is driven only through Rx subjects, which are subscribed once the map fragment
 * reports it is ready. A BehaviorSubject hands its latest value to that late subscriber, while the
 * PublishSubject for camera moves drops anything emitted before it.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.GeoDataPersistenceManager;
import com.jaldaro.mobilebank.events.map.LocationUpdateEvent;
import com.jaldaro.mobilebank.geo.ui.PointOverlayConfigurationHelper;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.DialogFragmentManager;
import com.jaldaro.mobilebank.ui.fragment.drawer.AuthDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.drawer.PCDrawerMenuFragment;
import com.jaldaro.mobilebank.ui.fragment.screen.common.base.BaseCommonFragment;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeoDataHandler;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeoDataManager;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeocodeManager;
import com.jaldaro.mobilebank.yandex.mapkit.app.services.location.GooglePlayServicesLocationService;
import com.jaldaro.mobilebank.yandex.mapkit.helper.DelayedHandler;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointOfInterestItemView;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointsOfInterestPagingListAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointsOfInterestTypesListAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.dialog.google_play_services.GooglePlayServicesErrorDialogFragment;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.SinglePointOfInterestFragment;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.draggable.DragViewWrapperLayout;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.pagination.PagingListView;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.UserLocationGeocodePointsDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodePointsAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.widget.public_service.geo.search.adapter.GeocodeViewModel;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.snackbar.Snackbar;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.androidstyleddialogs.ui.dialog.CustomListDialogListener;
import com.garvovo.geo.api.injection.MapFragment;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.model.PointViewModel;
import com.garvovo.geo.api.view.MapCallbacks;
import com.garvovo.geo.api.view.MapConfig;
import com.garvovo.geo.api.view.PointsOfInterestMap;
import com.garvovo.geo.gms.util.GoogleGeoConvertUtils;
import com.garvovo.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;
import com.garvovo.materialdesign.util.ActivityUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Serves three roles: GeoDataHandler for its own GeoDataManager, listener for the location
 * service, and receiver of map callbacks such as point clicks and the find-me button.
 */
public class YandexMapKitFragment extends BaseCommonFragment implements GeoDataHandler, GooglePlayServicesLocationService.GooglePlayServicesLocationListener, MapCallbacks<PointOfInterestDecorator> {
    public static final String TAG = YandexMapKitFragment.class.getSimpleName();
    /**
     * Holds the filter types as string keys produced by the enum converter, and is read back in
     * onInitInterface.
     */
    private static final String EXTRA_FILTERS = "urn:garvovo:shared:extra.FILTERS";
    /**
     * Always written by newExtras, so the selection id read in onInitInterface decides selection
     * mode rather than the key's presence.
     */
    private static final String EXTRA_SELECTION_REQUEST_KEY = "urn:garvovo:shared:extra.SELECTION_REQUEST_KEY";
    /**
     * A normal request comes from the location service; when it is denied, only a snackbar is
     * shown.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 1750;
    /**
     * A forced request comes from the find-me path; when it is permanently denied, the app
     * settings dialog is shown instead.
     */
    private static final int FORCE_REQUEST_LOCATION_PERMISSION_CODE = 1751;

    protected RelativeLayout mDraggableViewGroup;
    ViewGroup mMapContainer;
    protected DragViewWrapperLayout mDragViewWrapperLayout;
    protected ImageButton mButtonFilter;
    protected SearchView mSearchView;
    protected AutoCompleteTextView mSearchViewAutoCompleteTextView;
    protected View mMapOverlay;
    protected PagingListView mPointsOfInterestListView;
    protected TextView mSelectedLocationText;
    protected View mUpdateIndicator;
    private PointsOfInterestMap<PointOfInterestDecorator> mMap;
    /**
     * Being a BehaviorSubject, it keeps the latest point list so that a list emitted before the
     * map is ready is still drawn once the map subscribes.
     */
    private BehaviorSubject<List<PointOfInterestDecorator>> mPoiSubject = BehaviorSubject.create();
    /**
     * Receives both GPS fixes and, after a location error, the last actual location. The latest
     * value is replayed to the map on subscription.
     */
    private BehaviorSubject<GeoPoint> mUserLocationSubject = BehaviorSubject.create();
    /**
     * Set when the user picks a geocoded address, and drawn as a search pin on the map.
     */
    private BehaviorSubject<GeoPoint> mSearchPinLocationSubject = BehaviorSubject.create();
    /**
     * Pairs the user point with an optional second point to zoom to. As a PublishSubject it does
     * not replay, so a move emitted before onMapReady subscribes is lost.
     */
    private PublishSubject<Pair<GeoPoint, GeoPoint>> mMoveMapLocationSubject = PublishSubject.create();
    private GeocodeManager mGeocodeManager;
    private GeocodePointsAdapter geocodePointsAdapter;
    /**
     * True only when the extras carry at least one recognised filter type. It keeps the filter
     * button hidden for the fragment's lifetime.
     */
    private boolean mFilteredMode;
    /**
     * Created in the constructor so that it exists before the POI request, and detached in
     * onDestroy.
     */
    private PoiCallback mPoiCallback;

    /**
     * Created in onInitInterface and used by the cluster chooser to show and dismiss its dialog.
     */
    @Deprecated
    private DialogFragmentManager mDialogFragmentManager;
    private GeoDataManager mGeoDataManager;
    private GeoDataPersistenceManager mGeoDataPersistenceManager;
    private GooglePlayServicesLocationService mGooglePlayServicesLocationService;
    /**
     * Built lazily from the persisted last-selected points by initGeocodePointsListIfNeed, and
     * afterwards mutated when the user picks suggestions.
     */
    private UserLocationGeocodePointsDecorator mLastSelectedGeocodePoints;
    private boolean mSelectionMode;
    /**
     * The value -1 means "no selection request". Selection mode is on only when the extras carry
     * some other value.
     */
    private int mSelectionRequestId;
    /**
     * Schedules geocode requests through delayRequest and drops a pending one through
     * deleteActiveRequest.
     */
    private DelayedHandler delayedHandler = new DelayedHandler();

    /**
     * Init methods
     */

    public YandexMapKitFragment() {
        // The constructor only sets defaults. Views and managers that need the activity or the
        // extras are created later in onInitInterface.
        mPoiCallback = new PoiCallback();
        mSelectionMode = false;
        mSelectionRequestId = -1;
        mFilteredMode = false;
        mGeocodeManager = new GeocodeManager();
    }

    /**
     * Builds the arguments for this fragment. The selection key is always stored, so passing -1
     * keeps selection mode off. For example, newExtras(null, 5) yields a bundle with only the key
     * 5, which means selection mode with id 5 and no type filtering.
     */
    public static Bundle newExtras(final Collection<PointOfInterestType> filters, final int selectionRequestKey) {
        Bundle extras = new Bundle();
        extras.putInt(EXTRA_SELECTION_REQUEST_KEY, selectionRequestKey);
        if (filters != null) {
            // Maps each enum value to its string key through the converter.
            List<String> filterKeys = DataMapper
                    .getEnumStringConverter(PointOfInterestType.class)
                    .getKeysForValues(filters);

            // Keys that the converter returned as null are dropped, so the stored list can be
            // shorter than the filters passed in.
            ArrayList<String> preparedFilters = new ArrayList<>(Stream
                    .of(filterKeys)
                    .filter(value -> value != null)
                    .collect(Collectors.toList()));

            extras.putStringArrayList(EXTRA_FILTERS, preparedFilters);
        }

        return extras;
    }

    @Override
    public void onDestroy() {
        // Detaching first stops PoiCallback from posting results to the UI thread after this
        // fragment is destroyed.
        mPoiCallback.detach();
        // Cancels a scheduled geocode that has not yet started and any request already running, so
        // no search result reaches a destroyed view.
        delayedHandler.deleteActiveRequest();
        mGeocodeManager.cancelGeocodeRequestIfExists();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the two location request codes are forwarded. EasyPermissions reports the outcome
        // to LocationPermissionCallback and runs its @AfterPermissionGranted methods when every
        // permission has been granted.
        if (requestCode == REQUEST_LOCATION_PERMISSION_CODE || requestCode == FORCE_REQUEST_LOCATION_PERMISSION_CODE) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new LocationPermissionCallback());
        }
    }

    /**
     * Callback methods
     */

    public void onPointsOfInterestListItemClicked(PointOfInterestDecorator pointOfInterest) {
        showSinglePointOfInterestActivity(pointOfInterest);
    }

    public void onFilterButtonClick() {
        // The type filter dialog opens only once the GeoDataManager holds points. Before that, a
        // click does nothing.
        if (mGeoDataManager.pointsOfInterestExist()) {
            showPointOfInterestTypeSelectionDialog(getActivity());
        }
    }

    public void onMapOverlayClick() {
        collapseDraggableView();
    }

    public void onSelectedLocationClick() {
        // Expands the search view for typing and closes the draggable list so that suggestions are
        // not covered.
        mSearchView.setIconified(false);
        collapseDraggableView();
    }

    /**
     * Private methods
     */

    private void chooseFromPoiList(Collection<PointOfInterestDecorator> pointsOfInterestCollection) {
        ListDialogFragment.SimpleListDialogBuilder builder = ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager());
        // Copied into a list so that positions are stable for both the adapter and the selection
        // lookup below.
        final List<PointOfInterestDecorator> pointViewModels = new ArrayList<>(pointsOfInterestCollection);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);

        builder.setCustomAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pointViewModels.size();
            }

            @Override
            public PointOfInterestDecorator getItem(int position) {
                return pointViewModels.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every item has id 0, so selection relies only on the position number.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PointOfInterestItemView itemView;
                // A recycled view is reused only when it is already a PointOfInterestItemView. Any
                // other view is replaced by a new one.
                if (convertView instanceof PointOfInterestItemView) {
                    itemView = (PointOfInterestItemView) convertView;
                } else {
                    itemView = PointOfInterestItemView.newView(parent.getContext());
                }
                // Only the horizontal padding is overridden. The item view's own top and bottom
                // padding are kept.
                itemView.setPadding(padding, itemView.getPaddingTop(), padding, itemView.getPaddingBottom());
                itemView.bind(getItem(position));
                return itemView;
            }
        });
        builder.setDialogListener(new CustomListDialogListener() {
            @Override
            public void onListItemSelected(CharSequence value, int number, int requestCode) {
                super.onListItemSelected(value, number, requestCode);

                // Positions outside the list are ignored and leave the dialog open.
                if (number >= 0 && number < pointViewModels.size()) {
                    // The dialog is dismissed before the detail screen starts, so it is not still
                    // showing when the user comes back.
                    mDialogFragmentManager.dismissActiveDialog();
                    final PointOfInterestDecorator selectedPoi = pointViewModels.get(number);
                    showSinglePointOfInterestActivity(selectedPoi);
                }
            }
        });
        mDialogFragmentManager.showCustomDialog(builder.create());
    }

    private void setSelectedLocationText(String locationText) {
        mSelectedLocationText.setText(locationText);
    }

    private void showPointsOfInterestOnMap(List<PointOfInterestDecorator> filteredPointsOfInterestList) {
        // Reaches the map through the subject, immediately if the map is ready, otherwise on
        // subscription.
        mPoiSubject.onNext(filteredPointsOfInterestList);
    }

    private void showSinglePointOfInterestActivity(PointOfInterestDecorator pointOfInterest) {
        // In selection mode the request id is passed along with the point. Otherwise only the
        // point is passed.
        Bundle extras = (mSelectionMode) ? SinglePointOfInterestFragment.newExtras(pointOfInterest, mSelectionRequestId) :
                SinglePointOfInterestFragment.newExtras(pointOfInterest);
        LeafHolderActivity.actionStart(getActivity(), SinglePointOfInterestFragment.class, extras);
    }

    private PointsOfInterestMap<PointOfInterestDecorator> getMap() {
        return mMap;
    }

    private void initDrawerListener() {
        // The listener is attached only when the host is a drawer activity. Any drawer state
        // change then hides the keyboard and clears search focus.
        if (getActivity() instanceof BaseDrawerFragmentActivity) {
            ((BaseDrawerFragmentActivity) getActivity()).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerStateChanged(int newState) {
                    hideKeyBoardAndClearFocus();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Nothing to do
                }
            });
        }
    }

    /***
     * START Geocode search
     */

    private void executeGeocodeRequest(final String addressText) {
        // The request is made together with the last known location from the GeoDataManager.
        final Location currentLocation = mGeoDataManager.getLastActualLocation();
        mGeocodeManager.executeGeocodeRequest(addressText, currentLocation, new GeocodeManager.IGeocodeResultHandler() {
            @Override
            public void handleResponse(GeoObjectListModel data) {
                handleGeocodeResult(data);
            }

            @Override
            public void handleError() {
                // Errors only raise a toast. The suggestion list keeps its previous items.
                Toast.makeText(getContext(), R.string.alert_failed_to_retrieve_data, Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleCancel() {
                // Do nothing
            }
        });
    }

    private void handleGeocodeResult(final GeoObjectListModel data) {
        List<GeocodeViewModel> result;
        // An empty geocode answer still gives the user a suggestion, namely the entry for their
        // own location. Otherwise each returned geo object is wrapped as a suggestion.
        if(data.getItems().isEmpty()){
            result = getOnlyUserLocationAdapterData();
        }else{
           result = Stream.of(data.getItems()).map(GeocodeViewModel::makeWrapperItem).collect(Collectors.toList());
        }
        // Replaces the whole suggestion list rather than appending to it.
        geocodePointsAdapter.swapItems(result);
    }

    /**
     * END Geocode search
     */

    private void initLocationResolving() {
        // Skipped when the fragment is not attached, in which case
        // mGooglePlayServicesLocationService stays null; the methods below check for that.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mGooglePlayServicesLocationService = new GooglePlayServicesLocationService(activity);
            mGooglePlayServicesLocationService.addGooglePlayServicesLocationListener(this);
            // The availability check starts the flow that ends in one of the listener callbacks: a
            // location, a permission request or an error.
            mGooglePlayServicesLocationService.checkGooglePlayServicesAvailability();
        }
    }

    /**
     * Interface methods
     */

    @Override
    public void onFilteredAndSortedPointsOfInterestListReady(final List<PointOfInterestDecorator> pointsInDefaultMode, Location userLocation) {
        // Ignored when the fragment is detached, because the views and resources below need an
        // activity.
        if (getActivity() != null) {
            mPointsOfInterestListView.setAdapter(new PointsOfInterestPagingListAdapter(pointsInDefaultMode));
            // Reveals the list group, which also makes the map overlay visible but transparent
            // when the draggable view is open.
            revealDraggableViewGroup();
            showPreloader(false);
            if (mSelectionMode) {
                // In selection mode the draggable list is disabled.
                mDragViewWrapperLayout.disable();
            }
            GeoPoint userPoint = LocationUtils.convertLocationToPoint(userLocation);

            // With an empty list the second point is null, so the map simply centres on the user.
            // Otherwise the camera spans the user and the first point of the list.
            GeoPoint nearestPoiPoint = (pointsInDefaultMode.isEmpty()) ? null :
                    LocationUtils.convertGeoPointModelToPoint(pointsInDefaultMode.get(0).getModel().getLocation());
            mMoveMapLocationSubject.onNext(new Pair<>(userPoint, nearestPoiPoint));
        }
    }

    @Override
    protected void onInitInterface(final Intent intent, final Bundle extras, final Bundle savedInstanceState) {
        // The initialisation order matters: the dialog manager and the managers must exist before
        // filters are applied, and the GeoDataManager is needed by the map callbacks, the location
        // callbacks and PoiCallback.
        super.onInitInterface(intent, extras, savedInstanceState);

        // Init the Dialog Fragment Manager
        mDialogFragmentManager = new DialogFragmentManager(getActivity());

        // Init the Drawer Menu
        initDrawerMenu();

        // Init the Geo Data Persistence Manager
        final String endpointTag = EndpointManager.instance().getEndpoint().getTag();
        // The persistence manager is obtained per endpoint tag and app language.
        mGeoDataPersistenceManager = GeoDataPersistenceManager.instance(endpointTag, Preferences.getAppLanguage());

        // Init the Geo Data Manager
        mGeoDataManager = new GeoDataManager(this, mGeoDataPersistenceManager);

        // Get points of interest types from extras
        ArrayList<String> poiTypesList = extras.getStringArrayList(EXTRA_FILTERS);
        // String keys that no longer map to a type become null and are dropped. If none remain,
        // filtering stays off and the filter button stays visible.
        if (poiTypesList != null) {
            List<PointOfInterestType> filterTypes = Stream
                    .of(DataMapper.getEnumStringConverter(PointOfInterestType.class).getValuesForKeys(poiTypesList))
                    .filter(type -> type != null)
                    .collect(Collectors.toList());
            if (!CollectionUtils.isEmpty(filterTypes)) {
                // Set selected types of points of interest
                mFilteredMode = true;
                // In filtered mode the user cannot change the types, because the button is hidden
                // here and kept hidden by setSearchViewOverlayItemsVisibility.
                mButtonFilter.setVisibility(View.GONE);
                mGeoDataManager.setSelectedPoiTypes(filterTypes);
            }
        }

        // show progress indicator
        showPreloader(true);

        // The location flow starts before the map exists. Fixes that arrive early are held by
        // mUserLocationSubject until the map subscribes.
        initLocationResolving();

        // Create the map fragment
        MapConfig mapConfig = new MapConfig();
        mapConfig.setAllowPointClicks(true);
        mapConfig.setShowFindMeButton(true);
        mapConfig.setShowScaleView(true);
        mapConfig.setShowZoomButtons(true);

        // Which map implementation is built is decided by the factory from this config.
        Fragment map = MapFragmentFactory.instance().instance(mapConfig);

        ((MapFragment) map).onMapReady((poiMap) -> {
            // All map subscriptions are made here, so anything sent to the subjects before this
            // moment depends on their replay behaviour.
            mMap = poiMap;
            mMap.setCallback(this);

            // Configures the overlay on the map before any points are pushed to it.
            PointOverlayConfigurationHelper.configOverlay(getMap(), getContext());
            //Subscribe data to control functions on map

            mPoiSubject.subscribe(poiMap::showPointsOfInterest);
            mUserLocationSubject.subscribe(poiMap::setUserLocation);
            mSearchPinLocationSubject.subscribe(poiMap::setSearchPin);
            mMoveMapLocationSubject.subscribe(locationPair -> {
                // A null second point means there is nothing to zoom to, so the map moves to the
                // user alone.
                if (locationPair.second == null) {
                    mMap.moveMapToLocationWithoutAnimation(locationPair.first);
                } else {
                    mMap.moveMapToLocationWithoutAnimationWithZoomToSpan(locationPair.first, locationPair.second);
                }
            });

        });

        // Replace the placeholder by the map fragment
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_map_container, map)
                .commit();

        initUI();
        initDrawerListener();
        // Results come back through PoiCallback. Each result, except a cached one, removes the
        // preloader.
        mGeoDataPersistenceManager.requestPoiList(mPoiCallback);

        if (extras.containsKey(EXTRA_SELECTION_REQUEST_KEY)) {
            // A stored value of -1 leaves selection mode off even though the key is present.
            mSelectionRequestId = extras.getInt(EXTRA_SELECTION_REQUEST_KEY, -1);
            mSelectionMode = (mSelectionRequestId != -1);
        }

        if (!mSelectionMode) {
            // In selection mode the activity title is left untouched.
            getActivity().setTitle(R.string.title_pane_map);
        }
    }

    /**
     * GeoDataHandler methods
     */

    @Override
    public void onFilteredBySelectedTypesOfPoints(final List<PointOfInterestDecorator> filteredPoints) {
        // Ignored when detached. Otherwise the paged list and the map are both replaced with the
        // filtered points, so the two stay in step.
        if (getActivity() != null) {
            mPointsOfInterestListView.setAdapter(new PointsOfInterestPagingListAdapter(filteredPoints));
            showPointsOfInterestOnMap(filteredPoints);
        }
    }

    @Override
    public void enableFiltering(final boolean enable) {
        // The GeoDataManager decides when filtering may be used. This only enables or disables the
        // button.
        mButtonFilter.setEnabled(enable);
    }

    /**
     * GooglePlayServicesLocationListener methods
     */

    @Override
    public void onUserRecoverableGpsAvailabilityError(int errorCode) {
        // The location is marked as finally unavailable with no location before the resolution
        // dialog is shown.
        mGeoDataManager.setCurrentLocationStatus(GeoDataManager.LocationStatus.kFinallyNo, null);
        showGpsErrorDialog(errorCode);
    }

    @Override
    public void onUserUnrecoverableGpsAvailabilityError() {
        // Nothing can fix this case, so the user is only told and the location is marked as
        // finally unavailable.
        Toast.makeText(getActivity(), R.string.common_google_play_services_unsupported_text, Toast.LENGTH_LONG).show();
        mGeoDataManager.setCurrentLocationStatus(GeoDataManager.LocationStatus.kFinallyNo, null);
    }

    @Override
    public void onLocationConnectionError() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.label_google_play_services_error, Toast.LENGTH_LONG).show();
            // Falls back to the last actual location, so the map still shows a user point if one
            // is known.
            handleGooglePlayServiceError();
        }
    }

    @Override
    public void onDeviceSettingsChangeUnavailable() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.label_google_play_services_change_settings_unavailable, Toast.LENGTH_LONG).show();
            handleGooglePlayServiceError();
        }
    }

    @Override
    public void onLocationReceived(Location receivedLocation) {
        Logger.d(TAG, "GPS Location" + Double.toString(receivedLocation.getLatitude()) + "///" + Double.toString(receivedLocation.getLongitude()));
        // Posted as a sticky event, so subscribers that register later still get the most recent
        // fix.
        Application.getEventBus().postSticky(new LocationUpdateEvent(receivedLocation));
        // Updates the manager's location status before the map marker, from this same fix.
        mGeoDataManager.setCurrentLocationStatus(GeoDataManager.LocationStatus.kYes, receivedLocation);
        mUserLocationSubject.onNext(LocationUtils.convertLocationToPoint(receivedLocation));
    }

    @Override
    public void onLocationPermissionRequired() {
        // A normal request: if it is denied, a snackbar warning appears, unless the denial is
        // permanent.
        requestLocationPermissions(false);
    }

    @Override
    public void removeLocationListeners() {
        if (mGooglePlayServicesLocationService != null) {
            // Guarded because the service is created only when the fragment had an activity during
            // initialisation.
            mGooglePlayServicesLocationService.removeGooglePlayServicesLocationListener();
        }
    }

    /**
     * Custom methods
     */

    public void userEnabledLocation() {
        if (mGooglePlayServicesLocationService != null) {
            // Called once the user has accepted the location settings change. It starts the
            // location updates.
            mGooglePlayServicesLocationService.requestLocationUpdates();
        }
    }

    public void userDeclinedLocationSettings() {
        handleGooglePlayServiceError();
    }

    public void userFixedGpsProblem() {
        if (mGooglePlayServicesLocationService != null) {
            // Called once the user has resolved the Play services problem. It reconnects, which
            // restarts the availability flow.
            mGooglePlayServicesLocationService.reconnectToGooglePlayServices();
        }
    }

    public void userDeclinedGpsProblemResolving() {
        handleGooglePlayServiceError();
    }

    @Override
    public void pointOfInterestIsSelected(PointViewModel<PointOfInterestDecorator> viewModel) {
        // A tapped cluster opens a chooser over its direct non-cluster children; nested clusters
        // are left out. For example, a cluster holding three points and one sub-cluster lists
        // three points. A single point opens its detail screen.
        if (viewModel.isCluster()) {
            Collection<PointViewModel<PointOfInterestDecorator>> children = viewModel.getClusteredItems();

            List<PointOfInterestDecorator> pointsOfInterestList = Stream.of(children)
                    .filter((t) -> !t.isCluster())
                    .map(PointViewModel::getModel)
                    .collect(Collectors.toList());

            chooseFromPoiList(pointsOfInterestList);
        } else {
            showSinglePointOfInterestActivity(viewModel.getModel());
        }
    }

    @Override
    public void findMeButtonPressed() {
        // The search label is reset to "my location" before the location is requested again.
        resetSearchViewToUserLocation();
        findMe();
    }

    @Override
    public void mapClicked() {
        // A tap on the map dismisses the keyboard if the search view holds focus.
        hideKeyBoardAndClearFocus();
    }

    /**
     * Gives the suggestion list containing only the user-location entry. It is used when a geocode
     * search finds nothing.
     */
    private List<GeocodeViewModel> getOnlyUserLocationAdapterData() {
        initGeocodePointsListIfNeed();
        return mLastSelectedGeocodePoints.getGeocodeListOnlyWithUserLocation();
    }

    /**
     * Gives the default suggestions: the user-location entry plus recently selected places.
     */
    private List<GeocodeViewModel> getDefaultAdapterData() {
        initGeocodePointsListIfNeed();
        return mLastSelectedGeocodePoints.getGeocodeViewModelList();
    }

    private void initGeocodePointsListIfNeed() {
        // The decorator is built once, from the points persisted by earlier sessions.
        if (mLastSelectedGeocodePoints == null) {
            mLastSelectedGeocodePoints = new UserLocationGeocodePointsDecorator(mGeoDataPersistenceManager.getLastSelectedPointsOfInterest());
        }
    }

    private void initSearchView() {
        mSearchView.setQueryHint(getResources().getString(R.string.label_city_street));
        // The adapter starts with the default suggestions, so they show before anything is typed.
        geocodePointsAdapter = new GeocodePointsAdapter(getActivity(), getDefaultAdapterData());
        mSearchViewAutoCompleteTextView.setAdapter(geocodePointsAdapter);
        mSearchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(final int position) {
                // Returning false leaves suggestion selection to the default behaviour.
                return false;
            }

            @Override
            public boolean onSuggestionClick(final int position) {
                onUserSelectedSuggestedLocation(position);
                // Returning true marks the click as consumed, so the search view does not also
                // apply its own handling.
                return true;
            }
        });
        //Set expandable view closed on search click
        mSearchView.setOnSearchClickListener(v -> {
            // Opening search closes the draggable list and hides the location label and the filter
            // button behind the search field.
            collapseDraggableView();
            setSearchViewOverlayItemsVisibility(false);
        });
        mSearchView.setOnCloseListener(() -> {
            setSearchViewOverlayItemsVisibility(true);
            // Returning false lets the search view close as usual after the overlay items are
            // shown again.
            return false;
        });
        mSearchView.setOnQueryTextFocusChangeListener((View v, boolean hasFocus) -> {
            // Only gaining focus collapses the list. Losing focus changes nothing here.
            if (hasFocus) {
                collapseDraggableView();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit goes through the same scheduled path as typing, rather than running the
                // geocode at once.
                handleSearchInput(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                handleSearchInput(newText);
                // Reports the change as handled only for non-empty text.
                return !TextUtils.isEmpty(newText);
            }
        });
    }

    private void handleGooglePlayServiceError() {
        // Marks the location as finally unavailable, then shows the last actual location from the
        // manager on the map.
        mGeoDataManager.setCurrentLocationStatus(GeoDataManager.LocationStatus.kFinallyNo, null);
        mUserLocationSubject.onNext(LocationUtils.convertLocationToPoint(mGeoDataManager.getLastActualLocation()));
    }

    private void onUserSelectedSuggestedLocation(final int adapterCursorPostion) {
        GeocodeViewModel selectedPoiSearchItemData = geocodePointsAdapter.getItem(adapterCursorPostion);
        // The user-location entry triggers a new location lookup instead of a geocoded point.
        if (selectedPoiSearchItemData.isUserPosition()) {
            findMe();
            resetSearchViewToUserLocation();
        } else {
            // When the list of recent places changes, it is persisted and the adapter is
            // refreshed, so the pick appears in later sessions.
            if (mLastSelectedGeocodePoints.offerGeocodePointToList(selectedPoiSearchItemData)) {
                mGeoDataPersistenceManager.setLastSelectedPointsOfInterest(mLastSelectedGeocodePoints.getYandexGeocodePointToList());
                geocodePointsAdapter.swapItems(mLastSelectedGeocodePoints.getGeocodeViewModelList());
            }
            GeoObjectModel geoObject = selectedPoiSearchItemData.getModel();
            GeoPoint resultPoint = LocationUtils.convertGeoPointModelToPoint(geoObject.getLocation());
            // The GeoDataManager is told about the chosen place as an Android Location built from
            // the map point.
            mGeoDataManager.onSelectedLocation(GoogleGeoConvertUtils.fromApiPointToLocation(resultPoint));
            // The label shows the place's full name and the search field collapses before the pin
            // is set.
            resetSearchView(geoObject.getFullName());
            mSearchPinLocationSubject.onNext(resultPoint);

        }
    }

    private void collapseDraggableView() {
        // Closes only when the draggable container is visible and open. Otherwise it does nothing.
        if (mDragViewWrapperLayout.isDraggableContainerVisible() && mDragViewWrapperLayout.isOpen()) {
            mDragViewWrapperLayout.closeDraggableView();
        }
    }

    private void resetSearchViewToUserLocation() {
        String userLocationLabel = getResources().getString(R.string.label_my_location);
        resetSearchView(userLocationLabel);
        // resetSearchView puts the label into the text field as well; clearing it afterwards
        // leaves "my location" only in the selected-location label.
        mSearchViewAutoCompleteTextView.setText("");
    }

    private void resetSearchView(final String textInLabelPanel) {
        // Collapses the search view, then writes the text back into its field.
        mSearchView.onActionViewCollapsed();
        mSearchViewAutoCompleteTextView.setText(textInLabelPanel);
        // The cursor moves to the end of non-empty text. Empty text is skipped.
        if (mSearchViewAutoCompleteTextView.getText().length() > 0) {
            mSearchViewAutoCompleteTextView.setSelection(mSearchViewAutoCompleteTextView.getText().length());
        }
        setSelectedLocationText(textInLabelPanel);
        setSearchViewOverlayItemsVisibility(true);
        // The keyboard is hidden last, after the view has collapsed and the overlay items have
        // come back.
        ActivityUtils.hideSoftKeyboard(getActivity());
    }

    private void findMe() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // With permission, an availability check always runs again. The toast only warns that
            // a lookup is already in progress.
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (mGooglePlayServicesLocationService != null) {
                    if (mGooglePlayServicesLocationService.isInProgress()) {
                        Toast.makeText(getActivity(), R.string.label_location_in_progress, Toast.LENGTH_SHORT).show();
                    }
                    // Registers this fragment as a listener again before the new availability
                    // check.
                    mGooglePlayServicesLocationService.addGooglePlayServicesLocationListener(this);
                    mGooglePlayServicesLocationService.checkGooglePlayServicesAvailability();
                }
            } else {
                // Without permission a forced request is made, so a permanent denial leads to the
                // settings dialog.
                requestLocationPermissions(true);
            }
        }
    }

    private void setSearchViewOverlayItemsVisibility(final boolean show) {
        // The selected-location label and the filter button share this visibility.
        final int type = show ? View.VISIBLE : View.GONE;
        mSelectedLocationText.setVisibility(type);
        // In filtered mode the filter button stays hidden regardless of the requested visibility.
        mButtonFilter.setVisibility(mFilteredMode ? View.GONE : type);
    }

    private void handleSearchInput(final String enteredString) {
        // Each keystroke cancels the running geocode. Non-empty text schedules a new request,
        // while empty text drops any scheduled one and restores the default suggestions.
        mGeocodeManager.cancelGeocodeRequestIfExists();
        if (!TextUtils.isEmpty(enteredString)) {
            delayedHandler.delayRequest(() -> executeGeocodeRequest(enteredString));
        } else {
            delayedHandler.deleteActiveRequest();
            List<GeocodeViewModel> result = getDefaultAdapterData();
            geocodePointsAdapter.swapItems(result);
        }
    }

    private void showGpsErrorDialog(int errorCode) {

        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Four codes get a toast or an install alert. Other codes skip the switch.
        switch (errorCode) {
            case ConnectionResult.SERVICE_UPDATING:
                Toast.makeText(activity, R.string.label_google_play_services_updating_text, Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_DISABLED:
                Toast.makeText(activity, R.string.label_google_play_services_needs_enabling_title, Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Toast.makeText(activity, R.string.label_google_play_services_notification_needs_update, Toast.LENGTH_LONG).show();
                break;
            case ConnectionResult.SERVICE_MISSING:
                new DialogFragmentManager(activity).showAlertDialog(
                        R.string.label_google_play_services_install_title, R.string.label_google_play_services_install_text);
                break;
        }

        // Every code except SERVICE_MISSING also gets the error dialog fragment, so
        // SERVICE_MISSING shows only the install alert.
        if (errorCode != ConnectionResult.SERVICE_MISSING) {
            GooglePlayServicesErrorDialogFragment errorDialogFragment = GooglePlayServicesErrorDialogFragment.newInstance(errorCode);
            errorDialogFragment.show(getFragmentManager(), "errorDialog");
        }
    }

    private void revealDraggableViewGroup() {
        mDraggableViewGroup.setVisibility(View.VISIBLE);
        // When the draggable view is open, the map overlay is shown transparent rather than
        // hidden.
        if (mDragViewWrapperLayout.isDraggableContainerVisible() && mDragViewWrapperLayout.isOpen()) {
            makeMapOverlayTransparent();
        }
    }

    private void hideMapOverlay() {
        if (getActivity() != null) {
            mMapOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            // INVISIBLE hides the overlay but keeps its layout space. makeMapOverlayTransparent
            // instead shows it with a transparent background.
            mMapOverlay.setVisibility(View.INVISIBLE);
        }
    }

    private void makeMapOverlayTransparent() {
        if (getActivity() != null) {
            mMapOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            mMapOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyBoardAndClearFocus() {
        // Does nothing unless the search view has focus.
        if (mSearchView.hasFocus()) {
            mSearchView.clearFocus();
            ActivityUtils.hideSoftKeyboard(getActivity());
        }
    }

    private void showPreloader(boolean show) {
        mUpdateIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPointOfInterestTypeSelectionDialog(FragmentActivity activity) {
        // The adapter is seeded with the available types and the currently selected ones, and
        // tracks selection itself.
        PointsOfInterestTypesListAdapter pointsOfInterestFilterListAdapter = new PointsOfInterestTypesListAdapter(getActivity(), mGeoDataManager.getAvailablePoiTypes(), mGeoDataManager.getSelectedPoiTypes());
        DialogFragmentManager dialogFragmentManager = new DialogFragmentManager(activity);
        final ListDialogFragment.SimpleListDialogBuilder builder = ListDialogFragment.createBuilder(activity, activity.getSupportFragmentManager());
        builder
                .setCustomAdapter(pointsOfInterestFilterListAdapter)
                .setTitle(R.string.label_show_points)
                .setConfirmButtonText(R.string.label_show)
                .setChoiceMode(ListView.CHOICE_MODE_NONE)
                .setDialogListener(new CustomListDialogListener() {
                    @Override
                    public void onPositiveButtonClicked(int requestCode) {
                        super.onPositiveButtonClicked(requestCode);
                        // The selection is applied only on the confirm button. Closing the dialog
                        // any other way leaves the previous types.
                        mGeoDataManager.setSelectedPoiTypes(pointsOfInterestFilterListAdapter.getSelectedPointsOfInterestTypes());

                        setFilteredButtonViewState(pointsOfInterestFilterListAdapter.getSelectedPointsOfInterestTypes());
                    }

                    @Override
                    public void onListItemSelected(CharSequence value, int number, int requestCode) {
                        super.onListItemSelected(value, number, requestCode);
                        pointsOfInterestFilterListAdapter.itemSelected(number);
                    }
                });
        dialogFragmentManager.showCustomDialog(builder.create());
    }

    private void setFilteredButtonViewState(Set<PointOfInterestType> selectedPoiTypeSet) {
        // The button is marked selected when some available type is excluded. For example,
        // available {A,B,C} with selected {A,B} fails containsAll, so the button shows as
        // selected.
        boolean isStateAll = selectedPoiTypeSet.containsAll(mGeoDataManager.getAvailablePoiTypes());
        mButtonFilter.setSelected(!isStateAll);
    }

    private void initUI() {
        initSearchView();
    }

    private void removePreloaderViews() {
        showPreloader(false);
        // Called for every POI result except a cached one: the preloader is removed and the
        // overlay is hidden.
        hideMapOverlay();
    }

    private void initDrawerMenu() {
        // Signed-in users get the personal cabinet drawer menu and others get the auth menu. Both
        // highlight the map item.
        boolean isAuth = ContextManager.instance().getPersonalCabinetContext().isUserSignedIn();
        if (isAuth) {
            PCDrawerMenuFragment.replaceDrawerMenu(getActivity(), R.id.menu_drawer_item_on_map);
        } else {
            AuthDrawerMenuFragment.replaceDrawerMenu(getActivity(), R.id.menu_drawer_item_on_map);
        }
    }

    /**
     * Receives POI list results from the persistence manager and runs each of them on the UI
     * thread. Cached data updates the manager but keeps the preloader, because a fresh update or
     * error may still follow.
     */
    private class PoiCallback implements GeoDataPersistenceManager.IPoiCallback {

        /**
         * Set in onDestroy. After that, results are dropped rather than posted.
         */
        private boolean mDetached = false;

        @Override
        public void handleCache(final List<PointOfInterestModel> pointsOfInterestData) {
            runOnUiThread(() -> {
                mGeoDataManager.setPointOfInterestModelList(pointsOfInterestData);
            });
        }

        @Override
        public void handleUpdate(final List<PointOfInterestModel> pointsOfInterestData) {
            runOnUiThread(() -> {
                mGeoDataManager.setPointOfInterestModelList(pointsOfInterestData);
                removePreloaderViews();
            });
        }

        @Override
        public void handleSame() {
            runOnUiThread(() -> {
                removePreloaderViews();
            });
        }

        @Override
        public void handleError() {
            runOnUiThread(() -> {
                removePreloaderViews();
                Toast.makeText(getContext(), R.string.alert_failed_to_retrieve_data, Toast.LENGTH_LONG).show();
            });
        }

        @Override
        public void handleCancel() {
            runOnUiThread(() -> {
                removePreloaderViews();
            });
        }

        private void detach() {
            mDetached = true;
        }

        /**
         * The detached check happens at posting time. A runnable posted before detach still runs.
         */
        private void runOnUiThread(final Runnable runnable) {
            if (!mDetached) {
                ThreadUtils.runOnUiThread(runnable);
            }
        }
    }

    private void requestLocationPermissions(boolean forceRequest) {
        final String title = getString(R.string.label_permission_rationale_message);
        // The request code records whether the request was forced, so the denial handler can tell
        // the two cases apart.
        final int requestCode = (forceRequest) ? FORCE_REQUEST_LOCATION_PERMISSION_CODE : REQUEST_LOCATION_PERMISSION_CODE;
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, Manifest.permission.ACCESS_FINE_LOCATION)
                .setPositiveButtonText(R.string.button_permission_ok)
                .setNegativeButtonText(R.string.button_permission_cancel)
                .setRationale(title)
                .build());
    }

    private void showPermissionDeniedWarning() {
        View rootView = getView();
        if (rootView != null) {
            Snackbar snackbar = Snackbar.make(rootView, R.string.label_permission_denied_warning, Snackbar.LENGTH_INDEFINITE);
            // The action only dismisses the snackbar, which otherwise stays on screen
            // indefinitely.
            snackbar.setAction(R.string.button_permission_close, v -> {
            }).setActionTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }
    }

    private class LocationPermissionCallback implements EasyPermissions.PermissionCallbacks {

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) { }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            // A forced request that is permanently denied opens the app settings dialog. A denial
            // that is not permanent shows the snackbar. A normal request that is permanently
            // denied shows nothing.
            boolean hasPermanentlyDeniedPermissions = EasyPermissions.somePermissionPermanentlyDenied(YandexMapKitFragment.this, perms);
            if (requestCode == FORCE_REQUEST_LOCATION_PERMISSION_CODE && hasPermanentlyDeniedPermissions) {
                new AppSettingsDialog.Builder(YandexMapKitFragment.this)
                        .setTitle(R.string.label_permission_settings_title)
                        .setRationale(R.string.label_permission_settings_message)
                        .setPositiveButton(R.string.button_permission_settings)
                        .setNegativeButton(R.string.button_permission_cancel)
                        .build().show();
            } else if (!hasPermanentlyDeniedPermissions) {
                showPermissionDeniedWarning();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { }

        @AfterPermissionGranted(REQUEST_LOCATION_PERMISSION_CODE)
        public void onLocationPermissionsGranted() {
            if (mGooglePlayServicesLocationService != null) {
                mGooglePlayServicesLocationService.requestLocationUpdates();
            }
        }

        @AfterPermissionGranted(FORCE_REQUEST_LOCATION_PERMISSION_CODE)
        public void onForceLocationPermissionsGranted() {
            if (mGooglePlayServicesLocationService != null) {
                mGooglePlayServicesLocationService.requestLocationUpdates();
            }
        }
    }

    /**
     * Maps the outcome of the Play services resolution to a reconnect or to the error fallback.
     * Other result codes are ignored.
     */
    protected void onGpsRequestResult(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // User fixed the problem
                userFixedGpsProblem();
                break;
            case Activity.RESULT_CANCELED:
                // User declined resolving the problem
                userDeclinedGpsProblemResolving();
                break;
        }
    }

    /**
     * Maps the outcome of the location settings request to starting updates or to the error
     * fallback. Other result codes are ignored.
     */
    protected void onSettingsRequestResult(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // User accepted settings
                userEnabledLocation();
                break;
            case Activity.RESULT_CANCELED:
                // User canceled changes
                userDeclinedLocationSettings();
                break;
        }
    }
}
