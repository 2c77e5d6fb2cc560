// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: the user's position layer;
// the app sets the position itself (a(...)), and it is drawn as a dot with its accuracy circle. This stand-in
// tracks no device: the enabled flag is only kept.
package ru.yandex.yandexmapkit.overlay.location;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MyLocationOverlay extends Overlay {

    private static final float DOT_RADIUS_DP = 6f;

    private boolean mEnabled = true;
    private GeoPoint mLocation;
    private int mAccuracyMeters;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLocationOverlay(MapController mapController) {
        super(mapController);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public GeoPoint getMyLocation() {
        return mLocation;
    }

    /** Sets the user's position with its accuracy in metres; with animate the map also moves there. */
    public void a(GeoPoint location, int accuracyMeters, boolean animate) {
        mLocation = location;
        mAccuracyMeters = accuracyMeters;
        if (animate) {
            getMapController().setPositionAnimationTo(location);
        } else {
            getMapController().notifyRepaint();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mLocation == null) {
            return;
        }
        ScreenPoint point = getMapController().getScreenPoint(mLocation);
        float density = getMapController().getMapView().getResources().getDisplayMetrics().density;
        float accuracyPx = (float) (mAccuracyMeters / getMapController().getMetersPerPixel(mLocation));
        if (accuracyPx > 0) {
            mPaint.setColor(Color.argb(48, 30, 110, 230));
            canvas.drawCircle(point.getX(), point.getY(), accuracyPx, mPaint);
        }
        mPaint.setColor(Color.rgb(30, 110, 230));
        canvas.drawCircle(point.getX(), point.getY(), DOT_RADIUS_DP * density, mPaint);
    }
}
