// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: keeps the map's centre, zoom
// and viewport, converts between geographic and view points (Web Mercator, 256 dp tiles), holds the layers and the
// balloon, and tells the map listeners each time the visible area changes. Moves are immediate (no animation).
package ru.yandex.yandexmapkit;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.OnMapListener;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapController {

    public static final float MIN_ZOOM = 0f;
    public static final float MAX_ZOOM = 19f;

    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;
    private static final double MAX_LAT = 85.05112878;

    private final MapView mMapView;
    private final OverlayManager mOverlayManager;
    private final List<OnMapListener> mListeners = new ArrayList<>();
    private GeoPoint mCenter = new GeoPoint(0, 0);
    private float mZoom = 10f;
    private Rect mViewport;

    MapController(MapView mapView) {
        mMapView = mapView;
        mOverlayManager = new OverlayManager(this);
    }

    public MapView getMapView() {
        return mMapView;
    }

    public OverlayManager getOverlayManager() {
        return mOverlayManager;
    }

    public void addMapListener(OnMapListener listener) {
        mListeners.add(listener);
    }

    public void removeMapListener(OnMapListener listener) {
        mListeners.remove(listener);
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    public float getZoomCurrent() {
        return mZoom;
    }

    public void setZoomCurrent(float zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        onVisibleAreaChanged();
    }

    public void zoomIn() {
        setZoomCurrent(mZoom + 1);
    }

    public void zoomOut() {
        setZoomCurrent(mZoom - 1);
    }

    public void setPositionAnimationTo(GeoPoint point) {
        setPositionNoAnimationTo(point);
    }

    public void setPositionNoAnimationTo(GeoPoint point) {
        mCenter = point;
        onVisibleAreaChanged();
    }

    /** The part of the view (left, top, right, bottom) whose middle shows the map centre. */
    public void setViewport(int left, int top, int right, int bottom) {
        mViewport = new Rect(left, top, right, bottom);
        notifyRepaint();
    }

    /** Zooms so that the given latitude and longitude spans, around the centre, fit in the viewport. */
    public void setZoomToSpan(double latSpan, double lonSpan) {
        Rect viewport = getViewport();
        if (viewport.width() <= 0 || viewport.height() <= 0) {
            return;
        }
        double scale = Double.MAX_VALUE;
        if (lonSpan > 0) {
            scale = Math.min(scale, viewport.width() / (lonSpan / 360.0 * tileSize()));
        }
        double lat = mCenter.getLat();
        double dy = Math.abs(mercatorY(lat + latSpan / 2) - mercatorY(lat - latSpan / 2)) * tileSize();
        if (dy > 0) {
            scale = Math.min(scale, viewport.height() / dy);
        }
        setZoomCurrent(scale == Double.MAX_VALUE ? MAX_ZOOM : (float) (Math.log(scale) / Math.log(2)));
    }

    public void showBalloon(BalloonItem balloon) {
        mOverlayManager.getBalloon().showBalloon(balloon);
        notifyRepaint();
    }

    public void hideBalloon() {
        mOverlayManager.getBalloon().hideBalloon();
        notifyRepaint();
    }

    public void notifyRepaint() {
        mMapView.postInvalidate();
    }

    public ScreenPoint getScreenPoint(GeoPoint point) {
        Rect viewport = getViewport();
        double size = worldSize();
        double dx = ((point.getLon() - mCenter.getLon()) / 360.0) * size;
        double dy = (mercatorY(point.getLat()) - mercatorY(mCenter.getLat())) * size;
        return new ScreenPoint((float) (viewport.exactCenterX() + dx), (float) (viewport.exactCenterY() + dy));
    }

    public GeoPoint getGeoPoint(ScreenPoint point) {
        Rect viewport = getViewport();
        double size = worldSize();
        double lon = mCenter.getLon() + (point.getX() - viewport.exactCenterX()) / size * 360.0;
        double y = mercatorY(mCenter.getLat()) + (point.getY() - viewport.exactCenterY()) / size;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
        return new GeoPoint(lat, lon);
    }

    /** Ground metres one view pixel covers at the given point. */
    public double getMetersPerPixel(GeoPoint point) {
        return EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(point.getLat())) / worldSize();
    }

    /** Moves the map with the finger: the content shifts by (dx, dy) pixels. */
    void scrollBy(float dx, float dy) {
        ScreenPoint centre = getScreenPoint(mCenter);
        setPositionNoAnimationTo(getGeoPoint(new ScreenPoint(centre.getX() - dx, centre.getY() - dy)));
    }

    private Rect getViewport() {
        if (mViewport != null && !mViewport.isEmpty()) {
            return mViewport;
        }
        return new Rect(0, 0, mMapView.getWidth(), mMapView.getHeight());
    }

    private double tileSize() {
        return 256.0 * mMapView.getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return tileSize() * Math.pow(2, mZoom);
    }

    /** Web Mercator y of a latitude, 0 at the north edge and 1 at the south edge. */
    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private void onVisibleAreaChanged() {
        notifyRepaint();
        for (OnMapListener listener : new ArrayList<>(mListeners)) {
            listener.onMapActionEvent(new MapEvent(MapEvent.MSG_MAP_MOVE));
        }
    }
}
