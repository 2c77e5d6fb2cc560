package com.garvovo.geo.api.clustering.projection;

import com.garvovo.geo.api.clustering.geometry.Point;
import com.garvovo.geo.api.model.GeoPoint;

/**
 * A Projection that projects the Spherical Earth to a cylindrical 2D map.
 */
public class SphericalMercatorProjection {

    private final double mWorldWidth;

    /**
     * Constructs a Projection that projects the Spherical Earth to a cylindrical 2D map.
     *
     * @param worldWidth width of the map.
     */
    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }

    /**
     * Longitude maps linearly onto x in [0, worldWidth]. Y grows southward, so latitude 0 lands at
     * worldWidth / 2. Latitudes of ±90 give an infinite y.
     */
    public Point toPoint(GeoPoint location) {
        double x = location.getLng() / 360 + .5;
        double siny = Math.sin(Math.toRadians(location.getLat()));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;
        return new Point(x * mWorldWidth, y * mWorldWidth);
    }

    /**
     * This is the inverse of toPoint. x = worldWidth / 2 gives longitude 0, and y = worldWidth / 2
     * gives latitude 0.
     */
    public GeoPoint toLatLng(Point point) {
        double lng = (point.x / mWorldWidth - 0.5) * 360;
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - point.y / mWorldWidth) * 2 * Math.PI)) * 2);
        return new GeoPoint(lat, lng);
    }

}
