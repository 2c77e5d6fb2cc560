/*
 * Keeps a list of points of interest, each wrapped with its distance from a location, sorted
 * nearest first, and pushes type-filtered views of it to a GeoDataHandler. The location comes from
 * setCurrentLocationStatus, which also persists it, or else from the last location the persistence
 * manager stored. Each status change or new point list runs checkData, which re-sorts and notifies
 * the handler. With status kYes it also asks the handler to stop location listeners. A location
 * the user selects re-sorts against that point only and does not replace the stored location.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo;

import android.location.Location;

import com.jaldaro.mobilebank.app.manager.GeoDataPersistenceManager;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;
import com.jaldaro.mobilebank.yandex.mapkit.util.LocationUtils;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.util.Utils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeoDataManager {

    private static final String TAG = GeoDataManager.class.getSimpleName();

    /**
     * checkData treats kYetNo and kFinallyNo the same way. Only kYes leads to
     * removeLocationListeners.
     */
    public enum LocationStatus {
        kYetNo,
        kFinallyNo,
        kYes
    }

    private final GeoDataPersistenceManager mPersistenceManager;
    private LocationStatus mCurrentLocationStatus;
    private GeoDataHandler mDataHandler;

    /**
     * Null until the first setPointOfInterestModelList. After every update it holds all points in
     * ascending distance order, before any type filtering.
     */
    private List<PointOfInterestDecorator> mPointOfInterestList;
    /**
     * In-memory copy of the last known location. When it is null it is filled from the persistence
     * manager.
     */
    private Location mLastActualLocation;

    /**
     * Types that occur in the latest point list. It starts as every defined type until a list
     * arrives.
     */
    private Set<PointOfInterestType> mAvailablePoiTypes;
    private Set<PointOfInterestType> mSelectedPoiTypes;

    public GeoDataManager(GeoDataHandler dataHandler, GeoDataPersistenceManager persistenceManager) {
        mCurrentLocationStatus = LocationStatus.kYetNo;

        mDataHandler = dataHandler;
        mPersistenceManager = persistenceManager;

        // Both sets start with every type except kUndefined, so at first no defined type is
        // filtered out.
        mAvailablePoiTypes = new HashSet<>(getAllDefinedTypes());
        mSelectedPoiTypes = new HashSet<>(getAllDefinedTypes());
    }

    public LocationStatus getCurrentLocationStatus() {
        return mCurrentLocationStatus;
    }

    /**
     * status must be non-null because it is logged through toString(). A null location keeps the
     * previous one. A non-null one is persisted and cached before checkData re-sorts against it.
     */
    public void setCurrentLocationStatus(LocationStatus status, Location actualLocation) {
        Logger.d(TAG, status.toString());

        mCurrentLocationStatus = status;
        if (actualLocation != null) {
            mPersistenceManager.setLastActualLocation(actualLocation);
            mLastActualLocation = actualLocation;
        }

        checkData();
    }

    /**
     * Rebuilds the available types from the list, kUndefined included if it appears, then stores
     * the points sorted by distance from the last location. checkData then recalculates, sorts and
     * calls onFilteredAndSortedPointsOfInterestListReady, before enableFiltering and
     * onFilteredBySelectedTypesOfPoints run. An empty list gives enableFiltering(false) and an
     * empty filtered list.
     */
    public void setPointOfInterestModelList(List<PointOfInterestModel> list) {
        Logger.d(TAG, "new poiList");

        mAvailablePoiTypes = new HashSet<>();

        for (PointOfInterestModel model : list) {
            PointOfInterestType type = model.getType();
            mAvailablePoiTypes.add(type);
        }

        List<PointOfInterestDecorator> filteredList = calculateDistances(getLastActualLocation(), list);
        Collections.sort(filteredList, new DistanceComparator());

        mPointOfInterestList = filteredList;
        checkData();

        mDataHandler.enableFiltering(!mAvailablePoiTypes.isEmpty());
        mDataHandler.onFilteredBySelectedTypesOfPoints(filterPointsOfInterestBySelectedTypes());
    }

    /**
     * May still return null when no location has been set or persisted.
     */
    public Location getLastActualLocation() {
        if (mLastActualLocation == null) {
            mLastActualLocation = mPersistenceManager.getActualLocation();
        }

        return mLastActualLocation;
    }

    /**
     * Stops location listening so live updates do not override the user's choice. Sorting and
     * notifying use the given location, but mLastActualLocation is left unchanged.
     */
    public void onSelectedLocation(Location location) {
        Logger.d(TAG, "UserSelectedLocation: " + location.toString());
        mDataHandler.removeLocationListeners();
        onNewSelectedLocation(location);
    }

    /**
     * The returned copies are separate from the internal sets, so changes made by the caller do
     * not affect filtering.
     */
    public List<PointOfInterestType> getAvailablePoiTypes() {
        return new ArrayList<>(mAvailablePoiTypes);
    }

    public Set<PointOfInterestType> getSelectedPoiTypes() {
        return new HashSet<>(mSelectedPoiTypes);
    }

    public List<PointOfInterestType> getAllPoiTypes() {
        return new ArrayList<>(getAllDefinedTypes());
    }

    /**
     * Stores a copy of the selection. The handler is notified only when points exist. An empty
     * selection, when some type is available, filters out every point.
     */
    public void setSelectedPoiTypes(Collection<PointOfInterestType> types) {
        mSelectedPoiTypes = new HashSet<>(types);

        if (pointsOfInterestExist()) {
            mDataHandler.onFilteredBySelectedTypesOfPoints(filterPointsOfInterestBySelectedTypes());
        }
    }

    public boolean pointsOfInterestExist() {
        return mPointOfInterestList != null && mPointOfInterestList.size() > 0;
    }

    private void onNewSelectedLocation(Location location) {
        if (pointsOfInterestExist()) {
            sortPointsOfInterestByDistance(location);
        }
    }

    /**
     * Both branches re-sort and notify when points exist. The first branch also loads the
     * persisted location when none is cached.
     */
    private void checkData() {
        Logger.d(TAG, "Check GeoData started");
        switch (mCurrentLocationStatus) {
            case kYetNo:
            case kFinallyNo: {
                Logger.d(TAG, "CheckData:" + mCurrentLocationStatus);
                if (mLastActualLocation == null) {
                    mLastActualLocation = mPersistenceManager.getActualLocation();
                }
                if (pointsOfInterestExist()) {
                    sortPointsOfInterestByDistance();
                }
            }
            break;
            case kYes: {
                Logger.d(TAG, "CheckData:" + mCurrentLocationStatus);
                if (pointsOfInterestExist()) {
                    sortPointsOfInterestByDistance();
                    mDataHandler.removeLocationListeners();
                }
            }
            break;
        }
        Logger.d(TAG, "Check GeoData finished");
    }

    private void sortPointsOfInterestByDistance() {
        sortPointsOfInterestByDistance(getLastActualLocation());
    }

    /**
     * Builds new decorators with distances from location, sorts them, and keeps the full sorted
     * list. Only the selected types are passed to the handler.
     */
    private void sortPointsOfInterestByDistance(Location location) {
        List<PointOfInterestDecorator> filteredList = recalculateDistances(location, mPointOfInterestList);
        Collections.sort(filteredList, new DistanceComparator());

        mPointOfInterestList = filteredList;
        mDataHandler.onFilteredAndSortedPointsOfInterestListReady(filterPointsOfInterestBySelectedTypes(), location);
    }

    /**
     * kUndefined is taken out, so defaults and getAllPoiTypes never offer it as a choice.
     */
    private List<PointOfInterestType> getAllDefinedTypes() {
        List<PointOfInterestType> allDefinedTypes = new ArrayList<>();
        Collections.addAll(allDefinedTypes, PointOfInterestType.values());

        // Undefined type is exclusive
        allDefinedTypes.remove(PointOfInterestType.kUndefined);
        return allDefinedTypes;
    }

    /**
     * If the selection covers every available type, the stored list itself is returned. Otherwise
     * the list is walked in distance order, dropping kUndefined points and keeping the selected
     * types. For example, when the list holds a kUndefined point, the available types include
     * kUndefined but the default selection lacks it, so this loop runs and that point is dropped.
     */
    private List<PointOfInterestDecorator> filterPointsOfInterestBySelectedTypes() {
        List<PointOfInterestDecorator> filteredPoints = new ArrayList<>();

        if (mSelectedPoiTypes.containsAll(getAvailablePoiTypes())) {
            filteredPoints = mPointOfInterestList;
        } else {
            for (PointOfInterestDecorator pointDecorator : mPointOfInterestList) {
                PointOfInterestType poiType = pointDecorator.getModel().getType();

                if (poiType == PointOfInterestType.kUndefined) {
                    continue;
                }

                boolean remainingPoint = mSelectedPoiTypes.contains(poiType);
                if (remainingPoint) {
                    filteredPoints.add(pointDecorator);
                }
            }
        }

        return filteredPoints;
    }

    /**
     * Sorts by ascending distance. It throws IllegalArgumentException when either distance is NaN,
     * so every point being sorted must have a computed distance.
     */
    public static class DistanceComparator implements Comparator<PointOfInterestDecorator> {

        @Override
        public int compare(PointOfInterestDecorator left, PointOfInterestDecorator right) {
            if (Double.isNaN(left.getDistance()) || Double.isNaN(right.getDistance())) {
                throw new IllegalArgumentException("Attempt to call compare() on point with NaN distance, " +
                        "left: " + left.getDistance() + ", right: " + right.getDistance());
            }

            return Double.compare(left.getDistance(), right.getDistance());
        }
    }

    /**
     * Returns one decorator per model in input order. When fromLocation is null, each decorator is
     * built without a distance.
     */
    public static List<PointOfInterestDecorator> calculateDistances(Location fromLocation, List<PointOfInterestModel> list) {
        List<PointOfInterestDecorator> filteredList = new ArrayList<>(list.size());
        for (PointOfInterestModel model : list) {
            GeoPointModel location = model.getLocation();
            PointOfInterestDecorator decorator;
            if (fromLocation != null) {
                double distance = Utils.getDistance(
                        fromLocation.getLatitude(), fromLocation.getLongitude(),
                        location.getLatitude(), location.getLongitude());
                decorator = new PointOfInterestDecorator(model, distance);
            } else {
                decorator = new PointOfInterestDecorator(model);
            }

            filteredList.add(decorator);
        }

        return filteredList;
    }

    /**
     * Converts fromLocation to a GeoPoint once, then wraps each existing model in a fresh
     * decorator with its new distance. The input decorators are left unchanged.
     */
    public static List<PointOfInterestDecorator> recalculateDistances(Location fromLocation, List<PointOfInterestDecorator> list) {
        List<PointOfInterestDecorator> filteredList = new ArrayList<>(list.size());
        GeoPoint point = LocationUtils.convertLocationToPoint(fromLocation);
        for (PointOfInterestDecorator decorator : list) {
            double distance = Utils.getDistance(point, decorator.getLocation());
            PointOfInterestDecorator pointOfInterestDecorator = new PointOfInterestDecorator(decorator.getModel(), distance);
            filteredList.add(pointOfInterestDecorator);
        }

        return filteredList;
    }

    /**
     * Single-model form of calculateDistances. fromLocation must be non-null because it is
     * dereferenced directly.
     */
    public static PointOfInterestDecorator calculateDistance(Location fromLocation, PointOfInterestModel model) {
        GeoPointModel location = model.getLocation();
        double distance = Utils.getDistance(
                fromLocation.getLatitude(), fromLocation.getLongitude(),
                location.getLatitude(), location.getLongitude());
        return new PointOfInterestDecorator(model, distance);
    }
}
