/*
 * Shows a single draggable pin and reports touched map positions, converted to the API point type,
 * to a callback. movePinToPosition replaces all items with a fresh pin and hidePin removes them,
 * each then requesting a repaint. A single tap reports the tapped position; ending a drag reports
 * where the dragged item now is, using the item captured by setDragItem and dropped by
 * clearDragItem. The callback is never null: it starts as a no-op, and a null argument falls back
 * to a shared no-op.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.graphics.drawable.Drawable;

import com.garvovo.geo.api.model.GeoPoint;
import com.garvovo.geo.api.view.overlay.ITouchPositionCallback;
import com.garvovo.geo.api.view.overlay.ITouchPositionOverlay;
import com.garvovo.geo.yandex.util.YandexGeoConvertUtils;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropItem;
import ru.yandex.yandexmapkit.overlay.drag.DragAndDropOverlay;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class TouchPositionOverlay extends DragAndDropOverlay implements ITouchPositionOverlay {

    // Constants

    private static final ITouchPositionCallback DEFAULT_CALLBACK = position -> {
    };

    // Interfaces

    // Classes

    // Fields

    private Drawable mPinDrawable;

    private DragAndDropItem mItem;

    private ITouchPositionCallback mTouchCallback = position -> {
    };

    // Initialization

    public TouchPositionOverlay(MapController mapController, Drawable pinDrawable) {
        super(mapController);
        mPinDrawable = pinDrawable;
    }

    // Properties

    @Override
    public void setPinDrawable(Drawable pinDrawable) {
        // Used only for pins created later; a pin already shown keeps its drawable.
        mPinDrawable = pinDrawable;
    }

    @Override
    public void setTouchListener(ITouchPositionCallback callback) {
        mTouchCallback = callback == null ? DEFAULT_CALLBACK : callback;
    }

    // Utility methods

    // Methods

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public void movePinToPosition(GeoPoint geoPoint) {
        // Clearing first keeps at most one pin on this overlay, so two calls leave only the newer
        // position.
        clearOverlayItems();

        ru.yandex.yandexmapkit.utils.GeoPoint yandexGeoPoint = YandexGeoConvertUtils.toYandexGeoPoint(geoPoint);
        DragAndDropItem item = new DragAndDropItem(yandexGeoPoint, mPinDrawable);
        item.setDragable(true);
        addOverlayItem(item);
        getMapController().notifyRepaint();
    }

    @Override
    public void hidePin() {
        clearOverlayItems();
        getMapController().notifyRepaint();
    }

    @Override
    public void setDragItem(DragAndDropItem aItem) {
        super.setDragItem(aItem);
        // Kept so onUp can read the dragged item's final position.
        mItem = aItem;
    }

    @Override
    public void clearDragItem() {
        mItem = null;
        super.clearDragItem();
    }

    @Override
    public boolean onUp(float x, float y) {
        boolean handled = super.onUp(x, y);
        // Reports only when the base overlay handled the up event and a drag item is still
        // recorded; an up with no drag reports nothing.
        if (mItem != null && handled) {
            deliverToCallback(mItem.getGeoPoint());
        }
        return handled;
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        // Converts the tap's screen coordinates to a map position and reports it before base
        // handling, whether or not a pin is shown.
        ru.yandex.yandexmapkit.utils.GeoPoint gp = getMapController().getGeoPoint(new ScreenPoint(x, y));
        deliverToCallback(gp);
        return super.onSingleTapUp(x, y);
    }

    private void deliverToCallback(ru.yandex.yandexmapkit.utils.GeoPoint gp) {
        if (mTouchCallback != null) {
            mTouchCallback.onTouch(YandexGeoConvertUtils.toApiPoint(gp));
        }
    }

    // Events

}
