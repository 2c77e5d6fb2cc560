/*
 * Persists geo data for one manager and city. Point-of-interest lists are split into pages of
 * PAGE_SIZE entries in a shared StorageDB group, alongside the list's extract time and the last
 * selected objects. The last known device location is kept separately in default
 * SharedPreferences. Every DB key is suffixed with mManagerTag, so instances built for different
 * managers or cities keep separate entries in the same group. The constructor wipes the whole
 * group whenever the stored app version differs from the running one.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.Config;
import com.jaldaro.mobilebank.database.StorageDB;
import com.jaldaro.mobilebank.util.CommonUtils;
import com.jaldaro.mobilebank.yandex.mapkit.data.model.network.geocode.GeoObjectViewModelList;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModelContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GeoPersistenceStorage {

    private static final String                 DB_GROUP_NAME = "GEO_CACHE_GROUP";

    private static final String                 TAG = GeoPersistenceStorage.class.getSimpleName();

    /**
     * Guards the StorageDB reads and writes of the public cache methods; being an instance field,
     * it only serializes calls made on the same GeoPersistenceStorage.
     */
    private final Object                        DB_LOCK = new Object();

    private static final String                 PREF_LAST_ACTUAL_LONGITUDE = "PREF_LAST_ACTUAL_LONGITUDE";

    private static final String                 PREF_LAST_ACTUAL_LATITUDE = "PREF_LAST_ACTUAL_LATITUDE";

    private final Object                        SHARED_PREFS_LOCK = new Object();

    private static final int                    PAGE_SIZE = 500;

    private static final String                 DB_KEY_POINTS_OF_INTEREST_PAGE_COUNT = "DB_KEY_POINTS_OF_INTEREST_LIST_CACHE";

    private static final String                 DB_KEY_POINTS_OF_INTEREST_LIST_CACHE = "DB_KEY_POINTS_OF_INTEREST_LIST_CACHE";

    private static final String                 DB_KEY_LAST_SELECTED_POINTS_OF_INTEREST_CACHE = "DB_KEY_LAST_SELECTED_POINTS_OF_INTEREST_CACHE";

    private static final String                 DB_KEY_CITIES_CACHE = "DB_KEY_CITIES_CACHE";

    private static final String                 DB_KEY_DATA_VERSION = "DB_KEY_DATA_VERSION";

    private static final String                 DB_KEY_LAST_MODIFIED_POINTS_OF_INTEREST_TIME = "DB_KEY_LAST_MODIFIED_POINTS_OF_INTEREST_TIME";

    /**
     * Built as "managerClassName#selectedCity" and appended to every per-manager DB key, so caches
     * for different cities never overwrite each other.
     */
    private final String                        mManagerTag;

    private StorageDB                           mStorageDb;

    /**
     * setStorage must run before dropOnNewVersion, which reads and clears through mStorageDb.
     */
    public GeoPersistenceStorage(String managerClassName, String selectedCity) {
        mManagerTag = managerClassName + "#" + selectedCity;
        setStorage();
        dropOnNewVersion();
    }

    public PointOfInterestModelContainer loadPointsOfInterestListCache() {

        PointOfInterestModelContainer pointOfInterestModelContainer;

        synchronized (DB_LOCK) {
            Serializable storedPageCount = mStorageDb
                    .getSerializable(DB_GROUP_NAME, DB_KEY_POINTS_OF_INTEREST_LIST_CACHE + mManagerTag);
            // A missing entry, or one that is not an Integer, counts as zero pages and yields an
            // empty container.
            int pageCount = storedPageCount instanceof Integer ? (Integer) storedPageCount : 0;

            // pageCount * PAGE_SIZE is an upper bound on the stored point count, since the last
            // page may be partly filled.
            pointOfInterestModelContainer = new PointOfInterestModelContainer(pageCount * PAGE_SIZE);

            for(int index = 0; index < pageCount; index++){
                List<PointOfInterestModel> pointOfInterestListSubList = List.class
                        .cast(mStorageDb.getSerializable(DB_GROUP_NAME, mManagerTag + getPageDbKey(index)));
                // A page that has no entry is skipped, so the remaining pages still load.
                if(pointOfInterestListSubList != null) {
                    pointOfInterestModelContainer.addPoints(pointOfInterestListSubList);
                }
            }


        }

        return pointOfInterestModelContainer;
    }

    public void savePointsOfInterestListWrapperCache(PointOfInterestModelContainer pointOfInterestModelContainer) {
        synchronized (DB_LOCK) {
            List<PointOfInterestModel> pointOfInterestList = pointOfInterestModelContainer.getPointsOfInterestList();
            // Rounds up to whole pages: 1201 points give 1201 / 500 = 2 with remainder 201, so 3
            // pages covering [0,500), [500,1000) and [1000,1201); an empty list gives 0 pages.
            Integer pageCount = pointOfInterestList.size() / PAGE_SIZE;
            if((pointOfInterestList.size() % PAGE_SIZE) != 0){
                pageCount++;
            }

            // The count is read back by loadPointsOfInterestListCache to know how many page keys
            // to fetch, so entries at higher indexes left from an earlier, larger save are not
            // read.
            mStorageDb.putSerializable(DB_GROUP_NAME, DB_KEY_POINTS_OF_INTEREST_LIST_CACHE + mManagerTag, pageCount);

            // Points are stored in pages of PAGE_SIZE items, one DB entry per page
            for(int index = 0; index < pageCount; index++) {
                List<PointOfInterestModel> pointOfInterestModelList = pointOfInterestList
                        .subList(PAGE_SIZE * index,
                                Math.min(PAGE_SIZE * (index + 1),pointOfInterestList.size()));

                // subList returns a view backed by the source list, so its items are copied into a
                // standalone ArrayList before being stored.
                ArrayList<PointOfInterestModel> copy = new ArrayList<>();
                copy.addAll(pointOfInterestModelList);
                mStorageDb.putSerializable(DB_GROUP_NAME, mManagerTag + getPageDbKey(index), copy);
            }
        }
    }

    public void setLastModifiedTimeOfPointsList(String pointOfInterestListExtractTime) {
        synchronized (DB_LOCK) {
            mStorageDb.putSerializable(DB_GROUP_NAME, DB_KEY_LAST_MODIFIED_POINTS_OF_INTEREST_TIME + mManagerTag,
                            pointOfInterestListExtractTime);
        }
    }

    public Date getLastModifiedTimePointsOfList() {
        synchronized (DB_LOCK) {
            // String.class.cast passes null through when no time was ever stored; a stored value
            // of another type throws ClassCastException.
            return CommonUtils.parseIso8601DateTimeStringOrReturnZeroTime(
                            String.class.cast(mStorageDb.getSerializable(DB_GROUP_NAME, DB_KEY_LAST_MODIFIED_POINTS_OF_INTEREST_TIME + mManagerTag))
            );
        }
    }

    public GeoObjectViewModelList loadLastSelectedPointsOfInterest() {

        GeoObjectViewModelList geoObjectList;

        synchronized (DB_LOCK) {
            geoObjectList = GeoObjectViewModelList.class.cast(mStorageDb
                    .getSerializable(DB_GROUP_NAME, DB_KEY_LAST_SELECTED_POINTS_OF_INTEREST_CACHE + mManagerTag));
            // Callers always get a list, empty when nothing was saved for this manager tag.
            if(geoObjectList == null){
                geoObjectList = new GeoObjectViewModelList();
            }
        }

        return geoObjectList;
    }

    public void saveLastSelectedPointsOfInterest(GeoObjectViewModelList geoObjectList) {
        synchronized (DB_LOCK) {
            mStorageDb.putSerializable(DB_GROUP_NAME, DB_KEY_LAST_SELECTED_POINTS_OF_INTEREST_CACHE + mManagerTag, geoObjectList);
        }
    }

    public void setLastActualLocation(final Location lastActualLocation) {
        synchronized (SHARED_PREFS_LOCK) {
            // Coordinates are written as Double strings; apply() commits in memory at once and
            // writes to disk asynchronously.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
            prefs.edit()
                 .putString(PREF_LAST_ACTUAL_LATITUDE, Double.valueOf(lastActualLocation.getLatitude()).toString())
                 .putString(PREF_LAST_ACTUAL_LONGITUDE, Double.valueOf(lastActualLocation.getLongitude()).toString())
                 .apply();
        }
    }

    public Location getActualLocation() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
        String lat = prefs.getString(PREF_LAST_ACTUAL_LATITUDE, "");
        String lon = prefs.getString(PREF_LAST_ACTUAL_LONGITUDE, "");

        // An empty default means no location was ever saved, so the configured default location is
        // returned.
        if(lat.isEmpty() || lon.isEmpty()){
            return Config.DEFAULT_LOCATION;
        }

        // The rebuilt Location carries only latitude and longitude, with an empty provider name.
        Location location = new Location("");
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lon));

        return location;
    }

    private String getPageDbKey(int index) {
        // Combined with the mManagerTag prefix at the call sites, page 2 is stored under
        // mManagerTag + "DB_KEY_POINTS_OF_INTEREST_LIST_CACHE" + 2 + mManagerTag.
        return DB_KEY_POINTS_OF_INTEREST_LIST_CACHE + index + mManagerTag;
    }

    private void setStorage() {
        if (mStorageDb == null) {
            mStorageDb = StorageDB.instance();
        }
    }

    private void dropOnNewVersion() {
        String prevAppVersion = String.class.cast(
                mStorageDb.getSerializable(DB_GROUP_NAME, DB_KEY_DATA_VERSION)
        );
        String appVersion = Application.getVersionName();
        // On first run the stored version is null, so the group is cleared and the version
        // recorded; a null current version leaves the cache untouched.
        if(appVersion != null && !appVersion.equals(prevAppVersion)){
            // Removes the entire group, including caches written under other manager tags, before
            // recording the new version.
            mStorageDb.removeGroup(DB_GROUP_NAME);
            mStorageDb.putSerializable(DB_GROUP_NAME, DB_KEY_DATA_VERSION, appVersion);
        }
    }
}
