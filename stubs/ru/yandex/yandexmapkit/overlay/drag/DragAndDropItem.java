// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: an overlay item the user
// can drag across the map when it is marked draggable.
package ru.yandex.yandexmapkit.overlay.drag;

import android.graphics.drawable.Drawable;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class DragAndDropItem extends OverlayItem {

    private boolean mDragable;

    public DragAndDropItem(GeoPoint geoPoint, Drawable drawable) {
        super(geoPoint, drawable);
    }

    public boolean isDragable() {
        return mDragable;
    }

    public void setDragable(boolean dragable) {
        mDragable = dragable;
    }
}
