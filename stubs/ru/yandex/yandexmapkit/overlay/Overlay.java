// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: a layer of overlay items
// that the map view draws and hands taps and touches to.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class Overlay implements Comparable<Object> {

    private final MapController mMapController;
    private final List<OverlayItem> mItems = new ArrayList<>();

    public Overlay(MapController mapController) {
        mMapController = mapController;
    }

    public MapController getMapController() {
        return mMapController;
    }

    public void addOverlayItem(OverlayItem item) {
        mItems.add(item);
    }

    public void removeOverlayItem(OverlayItem item) {
        mItems.remove(item);
    }

    public void clearOverlayItems() {
        mItems.clear();
    }

    public List<OverlayItem> getOverlayItems() {
        return new ArrayList<>(mItems);
    }

    /** Drawing order among the overlays: equal overlays keep the order they were added in. */
    @Override
    public int compareTo(Object another) {
        return 0;
    }

    /** Draws the items in their own order (see OverlayItem.compareTo). */
    public void draw(Canvas canvas) {
        List<OverlayItem> items = getOverlayItems();
        Collections.sort(items);
        for (OverlayItem item : items) {
            ScreenPoint point = mMapController.getScreenPoint(item.getGeoPoint());
            item.getScreenPoint().setX(point.getX());
            item.getScreenPoint().setY(point.getY());
            item.draw(canvas);
        }
    }

    /** The topmost item drawn under the given view point, or null. */
    protected OverlayItem findItemAt(float x, float y) {
        List<OverlayItem> items = getOverlayItems();
        Collections.sort(items);
        for (int i = items.size() - 1; i >= 0; i--) {
            OverlayItem item = items.get(i);
            ScreenPoint point = mMapController.getScreenPoint(item.getGeoPoint());
            item.getScreenPoint().setX(point.getX());
            item.getScreenPoint().setY(point.getY());
            Rect bounds = item.getBounds();
            if (bounds != null && bounds.contains(Math.round(x), Math.round(y))) {
                return item;
            }
        }
        return null;
    }

    /**
     * A tap on the map. A tap on an item opens the item's balloon, if it has one; returns whether an item was hit.
     */
    public boolean onSingleTapUp(float x, float y) {
        OverlayItem item = findItemAt(x, y);
        if (item == null) {
            return false;
        }
        BalloonItem balloon = item.getBalloonItem();
        if (balloon != null) {
            mMapController.showBalloon(balloon);
        }
        return true;
    }

    /** A finger went down; returns true to receive the following moves and the release. */
    public boolean onDown(float x, float y) {
        return false;
    }

    public boolean onMove(float x, float y) {
        return false;
    }

    public boolean onUp(float x, float y) {
        return false;
    }
}
