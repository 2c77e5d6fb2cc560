/*
 * Keeps a persisted list of points of interest for one endpoint and user, and refreshes it by
 * downloading changed items page by page. requestPoiList hands back the cached list at once. When
 * the last finished download is more than five minutes old and none is running, it also starts a
 * new download from page 0, using the stored last-modified date. PoiGrabberCallback gathers pages
 * into one buffer until the last one arrives. handlePoiCacheUpdate then merges and saves the data,
 * moves the last-modified date forward and notifies the waiting callbacks. mPoiRequestActive,
 * mLastRequestTime and mActiveCallbacks are shared between requestPoiList and that callback chain.
 * Address search, location and last-selected points are passed through to PoiPagingQueryManager
 * and GeoPersistenceStorage.
 */
package com.jaldaro.mobilebank.app.manager;

import android.location.Location;

import com.jaldaro.mobilebank.R;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.app.manager.geo.PoiPagingQueryManager;
import com.jaldaro.mobilebank.app.manager.geo.PoiResponsePage;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;
import com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo.GeoPersistenceStorage;
import com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode.GeoObjectViewModelList;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModelContainer;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.legacy.networkingapi.util.PreCommonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeoDataPersistenceManager {

    //==============================================================================================
    // Interfaces
    //==============================================================================================

    public interface IPoiCallback{
        /**
         * Receives the cached list immediately on every requestPoiList call with a non-null
         * callback.
         */
        void handleCache(List<PointOfInterestModel> poiList);
        /**
         * Sent when the data is fresh enough to skip a download, or when a finished download
         * brought no changed items.
         */
        void handleSame();
        /**
         * Receives the whole merged list after a download that brought changed items, not only the
         * changed ones.
         */
        void handleUpdate(List<PointOfInterestModel> poiList);
        void handleError();
        void handleCancel();
    }

    //==============================================================================================
    // Fields
    //==============================================================================================

    private static final String TAG = GeoDataPersistenceManager.class.getSimpleName();
    private static final int PAGE_SIZE = 100;
    public static final int REFRESH_INTERVAL = 5 * 60 * 1000; // 5 min
    /**
     * Read from application resources when the class is initialised.
     */
    public static int mPageSize = Application.getContext().getResources().getInteger(R.integer.menu_page_size);

    private final String mEndpointTag;
    private final GeoPersistenceStorage mGeoPersistenceStorage;
    private final PointOfInterestModelContainer mPointsCache;
    private final PoiPagingQueryManager mQueryManager;

    /**
     * Callbacks waiting for the running download; as a set, the same callback object added twice
     * is notified once.
     */
    private final Set<IPoiCallback> mActiveCallbacks = new HashSet<>();
    private boolean mPoiRequestActive = false;
    /**
     * Starting at -1 makes the first requestPoiList see the data as stale, since any current time
     * minus -1 exceeds five minutes.
     */
    private long mLastRequestTime = -1l;

    //==============================================================================================
    // Constructors
    //==============================================================================================

    public static class SingletonHolder {
        public static Map<String, GeoDataPersistenceManager> HOLDER_INSTANCES = new HashMap<>();
    }

    public static GeoDataPersistenceManager instance(final String endpointTag,
                                                     final String userId) {
        // Managers are shared per endpoint tag and user id, joined with '#'.
        final String key = endpointTag + "#" + userId;
        GeoDataPersistenceManager instance = SingletonHolder.HOLDER_INSTANCES.get(key);

        if (instance == null) {
            instance = new GeoDataPersistenceManager(endpointTag, userId);
            SingletonHolder.HOLDER_INSTANCES.put(key, instance);
        }
        return instance;
    }

    private GeoDataPersistenceManager(final String endpointTag,
                                      final String userId) {
        mEndpointTag = endpointTag;
        mGeoPersistenceStorage = new GeoPersistenceStorage(endpointTag, userId);

        // The cache is loaded once here; later updates change this same object and write it back
        // to storage.
        mPointsCache = mGeoPersistenceStorage.loadPointsOfInterestListCache();
        mQueryManager = PoiPagingQueryManager.instance(endpointTag, userId);
    }

//==============================================================================================
// Operations
//==============================================================================================

    public void requestPoiList(IPoiCallback callback) {
        final long time = System.currentTimeMillis();
        // Staleness is measured from the last completed download, because mLastRequestTime is set
        // only when the last page arrives. For example, with a download finished at minute 0, a
        // call at minute 4 is not stale and one at minute 6 is.
        final boolean stalled = (time - mLastRequestTime) > REFRESH_INTERVAL;
        // A running download is never restarted; stale callers during it still join
        // mActiveCallbacks and are notified when it ends.
        final boolean run = !mPoiRequestActive && stalled;

        if (run) {
            startPoiRequestNew();
        }

        if (callback != null) {
            if (stalled) {
                // Only stale callers wait for the download result; a fresh caller gets handleCache
                // followed straight away by handleSame.
                mActiveCallbacks.add(callback);
            }
            callback.handleCache(mPointsCache.getPointsOfInterestList());
            if (!stalled) {
                callback.handleSame();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public int requestPagedPoiListByAddress(String partialAddress, int page, ICallback<PoiResponsePage> callback, Collection<PointOfInterestType> poiTypes) {
        // Returns the query manager's request id, which cancelSearchRequest accepts.
        return mQueryManager.requestPoiPage(partialAddress, page, callback, poiTypes);
    }

    @SuppressWarnings("unchecked")
    public int requestPagedPoiListByAddress(String partialAddress, int page, ICallback<PoiResponsePage> callback) {
        // Passes null for the point types.
        return mQueryManager.requestPoiPage(partialAddress, page, callback, null);
    }

    public void cancelSearchRequest(int requestId) {
        mQueryManager.cancelRequest(requestId);
    }

    public Location getActualLocation() {
        return mGeoPersistenceStorage.getActualLocation();
    }

    public void setLastActualLocation(Location location) {
        mGeoPersistenceStorage.setLastActualLocation(location);
    }

    public GeoObjectViewModelList getLastSelectedPointsOfInterest() {
        return mGeoPersistenceStorage.loadLastSelectedPointsOfInterest();
    }

    public void setLastSelectedPointsOfInterest(GeoObjectViewModelList list) {
        mGeoPersistenceStorage.saveLastSelectedPointsOfInterest(list);
    }

    //==============================================================================================
    // Helpers
    //==============================================================================================

    private void startPoiRequestNew() {
        // The flag is set before the first page is requested, so later requestPoiList calls join
        // this download instead of starting another.
        mPoiRequestActive = true;

        // The same modified-since date is used for every page of this download, so all pages
        // describe changes since one point in time.
        final Date modifiedSince = mGeoPersistenceStorage.getLastModifiedTimePointsOfList();
        final int pageToRequest = 0;

        mQueryManager.requestPoiDiffPage(pageToRequest, new PoiGrabberCallback(pageToRequest, modifiedSince), modifiedSince);
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    private void handlePoiCacheUpdate(final List<PointOfInterestModel> poiList) {
        // An empty buffer after the last page means the server reported no changes since the
        // stored date.
        if (poiList.size() == 0) {
            // nothing new
            for (IPoiCallback iPoiCallback : mActiveCallbacks) {
                iPoiCallback.handleSame();
            }
            mActiveCallbacks.clear();
        } else {
            // The cache is merged and saved before the last-modified date is moved forward.
            mPointsCache.updatePointsList(poiList);
            mGeoPersistenceStorage.savePointsOfInterestListWrapperCache(mPointsCache);

            updateLastModifiedFromServerResponse(poiList);

            for (IPoiCallback iPoiCallback : mActiveCallbacks) {
                iPoiCallback.handleUpdate(mPointsCache.getPointsOfInterestList());
            }
            mActiveCallbacks.clear();
        }
    }

    private void updateLastModifiedFromServerResponse (final List<PointOfInterestModel> poiList) {
        Date maxDate = null;
        for (PointOfInterestModel poi : poiList) {
            // Picks the latest modifiedAt in the batch; for items at 10:00, 12:00 and 11:00, the
            // result is 12:00.
            if (maxDate == null || maxDate.before(poi.getModifiedAt())) {
                maxDate = poi.getModifiedAt();
            }
        }
        if (maxDate != null) {
            compareAndSaveLastModifiedTime(maxDate);
        }
    }

    private void compareAndSaveLastModifiedTime (final Date candidateTime) {
        Date lastModifiedCache = mGeoPersistenceStorage.getLastModifiedTimePointsOfList();
        // The stored date only moves forward; a candidate equal to or earlier than the stored
        // value leaves it unchanged.
        if (lastModifiedCache.before(candidateTime)) {
            // The date is stored as an ISO 8601 string.
            String date = PreCommonUtils.getIso8601DateTimeString(candidateTime);
            mGeoPersistenceStorage.setLastModifiedTimeOfPointsList(date);
        }
    }

    //==============================================================================================
    // Inner Classes
    //==============================================================================================

    private class PoiGrabberCallback implements ICallback<PoiResponsePage> {

        /**
         * One buffer instance is passed to every later page's callback, so the items from all
         * pages of a download build up in one list.
         */
        private List<PointOfInterestModel> mPoiBuffer;
        private final int mPage;
        private final Date mModifiedSince;

        public PoiGrabberCallback(final int page, final Date modifiedSince) {
            mPage = page;
            mModifiedSince = modifiedSince;
            mPoiBuffer = new ArrayList<>();
        }

        private PoiGrabberCallback(final List<PointOfInterestModel> buffer, final int page, final Date modifiedSince) {
            mPoiBuffer = buffer;
            mPage = page;
            mModifiedSince = modifiedSince;
        }

        @Override
        public void handleResponse(PoiResponsePage poiList) {

            // Items are added before the isLast check, so the last page's items are included in
            // the update.
            mPoiBuffer.addAll(poiList.getItems());

            if (poiList.isLast()) {
                // The flag is cleared and the completion time recorded before callbacks run; the
                // next five-minute window starts from this point.
                mPoiRequestActive = false;
                mLastRequestTime = System.currentTimeMillis();
                handlePoiCacheUpdate(mPoiBuffer);
            } else {
                // Continues with the next page, sharing the buffer and date. For pages 0, 1 and 2
                // with isLast on page 2, three responses fill one buffer and trigger a single
                // cache update.
                PoiGrabberCallback callback = new PoiGrabberCallback(mPoiBuffer, mPage + 1, mModifiedSince);
                mQueryManager.requestPoiDiffPage(mPage + 1, callback, mModifiedSince);
            }
        }

        @Override
        public void handleError(ErrorAlertParamsHolder paramsHolder) {

            // Clearing the flag lets the next requestPoiList start a fresh download. Waiting
            // callbacks are dropped and then notified once.
            mPoiRequestActive = false;
            final List<IPoiCallback> callbacks = new ArrayList<>(mActiveCallbacks);
            mActiveCallbacks.clear();
            for (IPoiCallback iPoiCallback : callbacks) {
                iPoiCallback.handleError();
            }
        }

        @Override
        public void handleCancel() {
            // mLastRequestTime is left unchanged here and on error, so the data stays stale and
            // the next requestPoiList starts a new download.
            mPoiRequestActive = false;
            final List<IPoiCallback> callbacks = new ArrayList<>(mActiveCallbacks);
            mActiveCallbacks.clear();
            for (IPoiCallback iPoiCallback : callbacks) {
                iPoiCallback.handleCancel();
            }
        }
    }


}
