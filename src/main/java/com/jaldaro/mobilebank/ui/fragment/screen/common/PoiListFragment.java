/*
 * Shows points of interest in a list, either the nearby set delivered by the geo persistence
 * manager or paged results of an address search. requestPoi feeds handleModels, which filters by
 * the type set read from the arguments, computes distances from the current location, sorts, and
 * builds a fresh general adapter. A non-empty mQuery means the search paging adapter owns the list
 * instead. The search view callback resets the paging adapter for each query, and the scroll
 * listener asks for the next page near the end. Location events arrive from the sticky event bus
 * between onStart and onStop and refresh whichever list is active.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.common;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.GeoDataPersistenceManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.geo.PoiResponsePage;
import com.jaldaro.mobilebank.events.map.LocationUpdateEvent;
import com.jaldaro.mobilebank.ui.activity.common.root.LeafHolderActivity;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.ui.fragment.BaseApplicationFragment;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.ui.widget.common.DelayedSearchView;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeoDataManager;
import com.jaldaro.mobilebank.yandex.mapkit.ui.adapter.public_service.geo.PointsOfInterestListAdapter;
import com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.SinglePointOfInterestFragment;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EFragment(R.layout.__drm__fragment_poi_list)
public class PoiListFragment extends BaseApplicationFragment {

	// Constants
	public static final String TAG = PoiListFragment.class.getSimpleName();
	/**
	 * Argument keys written by newExtras and read back in onInit.
	 */
	private static final String EXTRA_FILTERS = "urn:garvovo:shared:extra.FILTERS";
	private static final String EXTRA_SELECTION_REQUEST_KEY = "urn:garvovo:shared:extra.SELECTION_REQUEST_KEY";
	/**
	 * The next page is requested once the last visible row is within this many rows of the end of
	 * the list.
	 */
	private static final int PRELOAD_OFFSET = 5;
	// Helpers
	private GeoDataPersistenceManager mGeoManager;
	// State
	private String mQuery = "";
	/**
	 * Id returned by the last paged search request, or -1 when there is nothing to cancel in
	 * onPreSearch.
	 */
	private int mLastSearchRequestId = -1;
	/**
	 * Timestamp of the newest location event handled, starting at -1 so the first event with a
	 * non-negative timestamp passes the check in onEvent.
	 */
	private long mLastLocationUpdateTimestamp = -1;
	/**
	 * An empty set means no type filter in filterModels, while the same set is also passed to
	 * every paged search.
	 */
	private Set<PointOfInterestType> mTypesToFilter = new HashSet<>();
	/**
	 * Page index of the latest searchPoi call; a retry reuses it and scrolling asks for this value
	 * plus one.
	 */
	private int mLastSearchPage = 0;
	/**
	 * Set before each page request and cleared by every search callback outcome, so scrolling
	 * never starts a second request for the same page.
	 */
	private boolean mSearchInProgress = false;
	private boolean mSelectionMode = false;
	/**
	 * Stays -1 outside selection mode.
	 */
	private int mSelectionRequestId = -1;
	// Widgets
	@ViewById(R.id.layout_search_widget)
	protected DelayedSearchView mSearchWidget;
	@ViewById(R.id.widget_list)
	protected ListView mListView;
	@ViewById(R.id.layout_update_indicator)
	protected View mUpdateView;
	// Adapters
	private PointsOfInterestListAdapter mGeneralAdapter;
	/**
	 * Created anew in onPreSearch for every query and null until the first search starts.
	 */
	private PagingAdapter mQueryAdapter;
	// Callbacks
	private DelayedSearchView.ISearchViewCallback mSearchViewCallback = new SearchViewCallback();

	/**
	 * Always stores the selection id, even -1, which onInit then treats as no selection mode.
	 * Filter types become string keys, and nulls the converter yields for unmapped types are
	 * dropped. Null filters leave the key absent, so no type filter applies.
	 */
	public static Bundle newExtras(Collection<PointOfInterestType> filters, int selectionRequestId) {
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_SELECTION_REQUEST_KEY, selectionRequestId);
		if (filters != null) {
			List<String> stringKeys = DataMapper.getEnumStringConverter(PointOfInterestType.class)
					.getKeysForValues(filters);
			ArrayList<String> actualStringKeys = new ArrayList<>(
					Stream.of(stringKeys).filter(value -> value != null).collect(Collectors.toList())
			);
			extras.putStringArrayList(EXTRA_FILTERS, actualStringKeys);
		}
		return extras;
	}

	@Override
	protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
		super.onInit(intent, extras, savedInstanceState);

		// get active geo manager for current user identity
		PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance()
				.getPersonalCabinetContext().getUserIdentity();
		mGeoManager = GeoDataPersistenceManager.instance(userIdentity.getEndpointTag(), userIdentity.getLangCode());

		// Keys that map back to no type become null and are dropped; if every key is unknown the
		// set stays empty, which means no filtering at all.
		ArrayList<String> stringFilterKeys = extras.getStringArrayList(EXTRA_FILTERS);
		if (stringFilterKeys != null) {
			List<PointOfInterestType> types = DataMapper.getEnumStringConverter(PointOfInterestType.class)
					.getValuesForKeys(stringFilterKeys);
			List<PointOfInterestType> filteredTypes = Stream.of(types)
					.filter(value -> value != null).collect(Collectors.toList());
			mTypesToFilter.addAll(filteredTypes);
		}

		// Selection mode turns on only when the key is present with an id other than -1.
		if (extras.containsKey(EXTRA_SELECTION_REQUEST_KEY)) {
			mSelectionRequestId = extras.getInt(EXTRA_SELECTION_REQUEST_KEY, -1);
			mSelectionMode = (mSelectionRequestId != -1);
		}
	}

	@Override
	protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
		super.onInitInterface(intent, extras, savedInstanceState);
		mSearchWidget.setCallback(mSearchViewCallback);

		// start with an empty list until poi are delivered
		mGeneralAdapter = new PointsOfInterestListAdapter(Collections.<PointOfInterestDecorator>emptyList());
		mListView.setAdapter(mGeneralAdapter);

		// The general adapter must exist before this call, because the same, cancel and error
		// callbacks act on mGeneralAdapter.
		requestPoi();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both the general adapter and the paging adapter are of this type, so the check
				// passes for either list.
				if (!(parent.getAdapter() instanceof PointsOfInterestListAdapter)) return;
				PointsOfInterestListAdapter adapter = (PointsOfInterestListAdapter) parent.getAdapter();
				// In error state the last row acts as a retry row: with no query the nearby list
				// is reloaded, otherwise the last search page is asked for again. For example, a
				// failure on page 2 makes the tap repeat page 2.
				if (adapter.isError() && position == adapter.getCount() - 1){
					if (TextUtils.isEmpty(mQuery)) {
						requestPoi();
					} else {
						searchPoi(mQuery, mLastSearchPage);
					}
				} else {
					PointOfInterestDecorator decoratorModel = adapter.getItem(position);
					if (decoratorModel != null) { // bullet-proof
						// In selection mode the detail screen also receives the selection request
						// id.
						Bundle extras = mSelectionMode
								? SinglePointOfInterestFragment.newExtras(decoratorModel, mSelectionRequestId)
								: SinglePointOfInterestFragment.newExtras(decoratorModel);
						LeafHolderActivity.actionStart(getActivity(), SinglePointOfInterestFragment.class, extras);
					}
				}
			}
		});
	}

	/**
	 * Runs on the UI thread. The new general adapter is installed only when no query is active, so
	 * a running search keeps its list; onCancel installs the latest general adapter later.
	 */
	@UiThread
	protected void handleModels(List<PointOfInterestModel> models, boolean isCache) {
		Location location = getCurrentLocation();
		List<PointOfInterestModel> list = filterModels(models, mTypesToFilter);
		List<PointOfInterestDecorator> decorators = GeoDataManager.calculateDistances(location, list);

		//set new data
		Collections.sort(decorators, new GeoDataManager.DistanceComparator());
		mGeneralAdapter = new PointsOfInterestListAdapter(decorators);
		if (TextUtils.isEmpty(mQuery)) {
			mListView.setAdapter(mGeneralAdapter);
		}

		//show progress
		if (isCache && list.isEmpty()) {
			// An empty cache result shows the loading state inside the list instead of the top
			// update indicator.
			mGeneralAdapter.setLoading();
			mUpdateView.setVisibility(View.GONE);
		} else {
			// Non-empty cached data stays visible with the indicator shown until a later update,
			// same, cancel or error callback hides it; fresh data hides it at once.
			mUpdateView.setVisibility(isCache ? View.VISIBLE : View.GONE);
		}
	}

	@UiThread
	protected void handleSameModels() {
		mUpdateView.setVisibility(View.GONE);
		mGeneralAdapter.setNormal();
	}

	@UiThread
	protected void handlePoiRequestError() {
		mUpdateView.setVisibility(View.GONE);
		mGeneralAdapter.setError();
	}

	/**
	 * Events with a timestamp not newer than the last handled one are dropped. For example, with
	 * timestamps 100 then 100, the second event does nothing.
	 */
	public void onEvent(LocationUpdateEvent event) {
		// Not the last event
		if (mLastLocationUpdateTimestamp >= event.getEventTimestamp()) {
			return;
		}

		mLastLocationUpdateTimestamp = event.getEventTimestamp();
		if (TextUtils.isEmpty(mQuery)) { // show nearest places
			// update cached list
			requestPoi();
		} else { // search nearby results
			// Search results are not requested again; only their distances are recomputed from the
			// event location and the adapter contents are replaced.
			List<PointOfInterestDecorator> recalculatedList = GeoDataManager
					.recalculateDistances(event.getLocation(), mQueryAdapter.getFullList());
			mQueryAdapter.replaceItems(recalculatedList);
			mQueryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		EventBus eventBus = Application.getEventBus();
		// Guards against registering the same subscriber twice. Sticky registration delivers the
		// last posted location event at once.
		if (!eventBus.isRegistered(this)){
			eventBus.registerSticky(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		EventBus eventBus = Application.getEventBus();
		// Unregistered on stop so location events stop reaching the fragment while it is not
		// started.
		eventBus.unregister(this);
	}

	/**
	 * Returns a new list in both branches, so the caller may sort it without touching the input.
	 */
	private List<PointOfInterestModel> filterModels(Collection<PointOfInterestModel> models, Set<PointOfInterestType> types) {
		if (types.isEmpty()){ // left everything untouched
			return new ArrayList<>(models);
		} else {
			List<PointOfInterestModel> filteredModels = new ArrayList<>();
			for (PointOfInterestModel model : models) {
				if (types.contains(model.getType())) {
					filteredModels.add(model);
				}
			}
			return filteredModels;
		}
	}

	private Location getCurrentLocation() {
		Location location = mGeoManager.getActualLocation();

		// Keeps the result non-null so distances can always be computed; the hand-built Location
		// has an empty provider name and only its coordinates are set.
		if (location == null) {
			// fall back to a fixed default location
			location = new Location("");
			location.setLongitude(37.61988567);
			location.setLatitude(55.75370959);
		}

		return location;
	}

	/**
	 * Cache and update results both go to handleModels, told apart by the isCache flag. Same and
	 * cancel both end in handleSameModels, and errors go to handlePoiRequestError.
	 */
	private void requestPoi() {
		PersonalCabinetContext.UserIdentity userIdentity = ContextManager.instance().getPersonalCabinetContext().getUserIdentity();
		GeoDataPersistenceManager geoManager = GeoDataPersistenceManager.instance(
				userIdentity.getEndpointTag(), userIdentity.getLangCode());
		geoManager.requestPoiList(new GeoDataPersistenceManager.IPoiCallback() {
			@Override
			public void handleCache(List<PointOfInterestModel> models) {
				handleModels(models, true);
			}

			@Override
			public void handleUpdate(List<PointOfInterestModel> models) {
				handleModels(models, false);
			}

			@Override
			public void handleSame() {
				handleSameModels();
			}

			@Override
			public void handleError() {
				handlePoiRequestError();
			}

			@Override
			public void handleCancel() {
				handleSameModels();
			}
		});
	}

	/**
	 * Page and in-progress flag are recorded before the request is sent. The returned id is kept
	 * so onPreSearch can cancel this request. Each successful page is appended to mQueryAdapter
	 * rather than replacing it.
	 */
	private void searchPoi(final String address, final int page) {
		mLastSearchPage = page;
		mSearchInProgress = true;

		mLastSearchRequestId = mGeoManager.requestPagedPoiListByAddress(address, page, new ICallback<PoiResponsePage>() {
			@Override
			public void handleResponse(PoiResponsePage response) {
				mSearchInProgress = false;
				// The last page removes the scroll listener so no further pages are requested for
				// this query.
				if (response.isLast()){
					mListView.setOnScrollListener(null);
				}
				List<PointOfInterestDecorator> decoratedModels = GeoDataManager.calculateDistances(
						getCurrentLocation(), response.getItems()
				);
				mQueryAdapter.addPoints(decoratedModels);
				mQueryAdapter.setNormal();
			}

			@Override
			public void handleError(ErrorAlertParamsHolder errorParams) {
				mSearchInProgress = false;
				mQueryAdapter.setError();
			}

			@Override
			public void handleCancel() {
				mSearchInProgress = false;
				// A cancel also shows the error row, so tapping it retries the same page.
				mQueryAdapter.setError();
			}
		}, mTypesToFilter);
	}

	// **********************************************************************
	// Private classes
	// **********************************************************************

	private class SearchViewCallback implements DelayedSearchView.ISearchViewCallback {

		@Override
		public void onPreSearch(String query) {
			// Each callback first checks isApplicationStateValid and does nothing when it fails.
			if (!isApplicationStateValid()) return;

			// cancel last search
			if (mLastSearchRequestId != -1){
				mGeoManager.cancelSearchRequest(mLastSearchRequestId);
				mLastSearchRequestId = -1;
			}

			// A fresh loading paging adapter replaces the old results before the delayed search
			// fires. mQuery is set here so onScroll, onEvent and the retry row already treat the
			// list as a search.
			mQueryAdapter = new PagingAdapter(null);
			mQueryAdapter.setLoading();
			mListView.setAdapter(mQueryAdapter);
			mQuery = query;
		}

		@Override
		public void onSearch(String query) {
			if (!isApplicationStateValid()) return;

			// The listener is installed before the first page and removed again on the last page
			// or on cancel.
			mListView.setOnScrollListener(new OnListScrollListener());
			searchPoi(query, 0);
		}

		@Override
		public void onCancel() {
			if (!isApplicationStateValid()) return;

			// restore main adapter
			mQuery = "";
			// Removing the listener stops paging; the general adapter holds the latest nearby data
			// delivered while the search was shown.
			mListView.setOnScrollListener(null);
			mListView.setAdapter(mGeneralAdapter);
		}
	}

	private class OnListScrollListener implements AbsListView.OnScrollListener {

		private int mScrollState;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Keeps the latest scroll state, so onScroll loads pages only while the list is
			// moving.
			mScrollState = scrollState;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (TextUtils.isEmpty(mQuery)) return;

			// if isn't motion, have no sense to load next page
			if (mScrollState == SCROLL_STATE_IDLE) return;

			// wait for the pending page; after an error the row retries the same page
			if (mSearchInProgress || mQueryAdapter.isError()) return;

			// is time to load next page
			if (firstVisibleItem + visibleItemCount >= totalItemCount - PRELOAD_OFFSET) {
				// For example, with 20 rows, first visible 12 and 4 visible, 16 >= 15 triggers the
				// next page.
				searchPoi(mQuery, mLastSearchPage + 1);
			}
		}
	}

	private class PagingAdapter extends PointsOfInterestListAdapter {

		public PagingAdapter(List<PointOfInterestDecorator> items) {
			super(items);
		}

		@Override
		protected List<PointOfInterestDecorator> getFullList() {
			return super.getFullList();
		}

		private void addPoints(List<PointOfInterestDecorator> points) {
			// Appends to the list returned by getFullList and refreshes, so pages accumulate in
			// arrival order.
			getFullList().addAll(points);
			notifyDataSetChanged();
		}
	}
}
