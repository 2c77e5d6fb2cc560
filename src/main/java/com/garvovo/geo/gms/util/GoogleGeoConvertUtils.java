/*
 * Static converters between the module's GeoPoint and the Maps SDK's LatLng or Android's Location;
 * only latitude and longitude carry over.
 */
package com.garvovo.geo.gms.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.garvovo.geo.api.model.GeoPoint;

public class GoogleGeoConvertUtils {

    public static GeoPoint toApiPoint(LatLng value) {
        // Reads the LatLng fields directly, so a null argument fails with a NullPointerException.
        return new GeoPoint(value.latitude, value.longitude);
    }

    public static LatLng fromApiPointToLatLng(GeoPoint value) {
        return new LatLng(value.getLat(), value.getLng());
    }

    public static Location fromApiPointToLocation(GeoPoint value) {
        // The provider string only labels the Location; the code here sets just its coordinates.
        Location location = new Location("External");
        location.setLatitude(value.getLat());
        location.setLongitude(value.getLng());
        return location;
    }

}
