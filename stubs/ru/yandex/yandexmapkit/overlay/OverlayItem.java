// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a drawable pinned to a
// geographic point, drawn centred on the point's screen position moved by its offsets.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class OverlayItem implements Comparable<Object> {

    private GeoPoint mGeoPoint;
    private Drawable mDrawable;
    private int mOffsetX;
    private int mOffsetY;
    private BalloonItem mBalloonItem;
    private ScreenPoint mScreenPoint = new ScreenPoint(0, 0);

    public OverlayItem(GeoPoint geoPoint, Drawable drawable) {
        mGeoPoint = geoPoint;
        mDrawable = drawable;
    }

    public GeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        mGeoPoint = geoPoint;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    /** A positive offset lifts the drawable above the point (a pin whose tip marks the point). */
    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    public BalloonItem getBalloonItem() {
        return mBalloonItem;
    }

    public void setBalloonItem(BalloonItem balloonItem) {
        mBalloonItem = balloonItem;
    }

    /** Where the point was last drawn on the map view. */
    public ScreenPoint getScreenPoint() {
        return mScreenPoint;
    }

    /** Draw order of two items: the northern one first, so southern items overlap it as on a map. */
    public int a(OverlayItem other) {
        return Double.compare(other.getGeoPoint().getLat(), getGeoPoint().getLat());
    }

    @Override
    public int compareTo(Object another) {
        return a((OverlayItem) another);
    }

    /** The area the drawable covers on screen, or null with no drawable or no size. */
    Rect getBounds() {
        if (mDrawable == null || mDrawable.getIntrinsicWidth() <= 0 || mDrawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        int w = mDrawable.getIntrinsicWidth();
        int h = mDrawable.getIntrinsicHeight();
        int cx = Math.round(mScreenPoint.getX()) + mOffsetX;
        int cy = Math.round(mScreenPoint.getY()) - mOffsetY;
        return new Rect(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }

    void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds != null) {
            mDrawable.setBounds(bounds);
            mDrawable.draw(canvas);
        }
    }
}
