/*
 * Latitude and longitude are moved between the three types field by field. No other location data
 * is carried over.
 */
package com.jaldaro.mobilebank.yandex.mapkit.util;

import android.location.Location;

import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoPointModel;

/**
 * Static helpers for converting between GeoPoint, GeoPointModel and Location data models.
 */

public class LocationUtils {

    private static String TAG = LocationUtils.class.getSimpleName();

    private static double MINIMAL_ACCEPTABLE_DISTANCE_DEVIATION = 150;

    public static GeoPoint convertGeoPointModelToPoint(GeoPointModel geoPointModel) {
        return new GeoPoint(geoPointModel.getLatitude(), geoPointModel.getLongitude());
    }

    public static GeoPoint convertLocationToPoint(Location location) {
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    /**
     * Writes into the given Location and returns that same object, so the caller's instance is
     * changed. Its other fields, such as time or accuracy, are left as they were.
     */
    public static Location copyGeoPointModelToLocation(GeoPointModel geoPointModel, Location location) {
        location.setLongitude(geoPointModel.getLongitude());
        location.setLatitude(geoPointModel.getLatitude());

        return location;
    }

    public static Location cloneLocation(Location location){
        // Uses an empty provider name and copies only the coordinates, so accuracy, time and every
        // other field of the source are missing from the copy.
        Location result = new Location("");
        result.setLongitude(location.getLongitude());
        result.setLatitude(location.getLatitude());

        return result;
    }
}
