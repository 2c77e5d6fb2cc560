// Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play services app that no
// machine here has: makes camera changes - centre on a point, zoom to a level, fit a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> map.setCamera(latLng, map.getZoom(), true));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> map.setCamera(map.getTarget(), zoom, true));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(map -> map.setCamera(map.getTarget(), map.getZoom() + amount, true));
    }

    /**
     * Centres the box and takes the largest zoom at which it fits in the view less the padding on each side. With
     * a view not yet laid out, only the centre is taken.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double north = Projection.mercatorY(bounds.northeast.latitude);
            double south = Projection.mercatorY(bounds.southwest.latitude);
            double lonSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lonSpan < 0) {
                lonSpan += 360;
            }
            LatLng centre = new LatLng(Projection.latitudeOf((north + south) / 2),
                    bounds.southwest.longitude + lonSpan / 2);
            int width = map.getViewWidth() - 2 * padding;
            int height = map.getViewHeight() - 2 * padding;
            float zoom = map.getZoom();
            if (width > 0 && height > 0) {
                double tile = Projection.tileSize(map.getDensity());
                double scale = Double.MAX_VALUE;
                if (lonSpan > 0) {
                    scale = width / (lonSpan / 360.0 * tile);
                }
                if (south - north > 0) {
                    scale = Math.min(scale, height / ((south - north) * tile));
                }
                zoom = scale == Double.MAX_VALUE ? Float.MAX_VALUE : (float) (Math.log(scale) / Math.log(2));
            }
            map.setCamera(centre, zoom, true);
        });
    }
}
