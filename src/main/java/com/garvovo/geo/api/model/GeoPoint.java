package com.garvovo.geo.api.model;

/**
 * A geographic position in degrees, independent of any map provider.
 */
public class GeoPoint {

    private final double mLat;
    private final double mLng;

    public GeoPoint(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    @Override
    public String toString() {
        return "GeoPoint{lat=" + mLat + ", lng=" + mLng + "}";
    }
}
