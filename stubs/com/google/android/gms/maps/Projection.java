// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: converts between map points and view pixels for one camera and view size (Web Mercator,
// 256 dp tiles).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final LatLng mTarget;
    private final double mWorldSize;
    private final int mWidth;
    private final int mHeight;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        mTarget = target;
        mWorldSize = tileSize(density) * Math.pow(2, zoom);
        mWidth = width;
        mHeight = height;
    }

    static double tileSize(float density) {
        return 256.0 * density;
    }

    /** Web Mercator y of a latitude, 0 at the north edge and 1 at the south edge. */
    static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - mercatorY) * 2 * Math.PI)) - Math.PI / 2);
    }

    public Point toScreenLocation(LatLng point) {
        double[] xy = toScreen(point);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreen(0, mHeight), fromScreen(mWidth, 0)));
    }

    double[] toScreen(LatLng point) {
        double dLon = point.longitude - mTarget.longitude;
        if (dLon > 180) {
            dLon -= 360;
        } else if (dLon < -180) {
            dLon += 360;
        }
        double x = mWidth / 2.0 + dLon / 360.0 * mWorldSize;
        double y = mHeight / 2.0 + (mercatorY(point.latitude) - mercatorY(mTarget.latitude)) * mWorldSize;
        return new double[]{x, y};
    }

    LatLng fromScreen(double x, double y) {
        double lon = mTarget.longitude + (x - mWidth / 2.0) / mWorldSize * 360.0;
        double lat = latitudeOf(mercatorY(mTarget.latitude) + (y - mHeight / 2.0) / mWorldSize);
        return new LatLng(lat, lon);
    }
}
