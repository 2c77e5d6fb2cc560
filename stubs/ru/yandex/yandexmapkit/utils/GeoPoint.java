// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a latitude/longitude pair.
package ru.yandex.yandexmapkit.utils;

public class GeoPoint {

    private double mLat;
    private double mLon;

    public GeoPoint(double lat, double lon) {
        mLat = lat;
        mLon = lon;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint other = (GeoPoint) o;
        return Double.compare(mLat, other.mLat) == 0 && Double.compare(mLon, other.mLon) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(mLat).hashCode() * 31 + Double.valueOf(mLon).hashCode();
    }

    @Override
    public String toString() {
        return mLat + "," + mLon;
    }
}
