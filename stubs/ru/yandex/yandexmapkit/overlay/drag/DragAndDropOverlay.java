// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: an overlay whose draggable
// items follow the finger; the item under the finger is the drag item from the press until the map view clears it
// after the release.
package ru.yandex.yandexmapkit.overlay.drag;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class DragAndDropOverlay extends Overlay {

    private DragAndDropItem mDragItem;
    private float mGrabDx;
    private float mGrabDy;
    private boolean mMoved;

    public DragAndDropOverlay(MapController mapController) {
        super(mapController);
    }

    public void setDragItem(DragAndDropItem item) {
        mDragItem = item;
        mMoved = false;
    }

    public void clearDragItem() {
        mDragItem = null;
    }

    public DragAndDropItem getDragItem() {
        return mDragItem;
    }

    @Override
    public boolean onDown(float x, float y) {
        OverlayItem item = findItemAt(x, y);
        if (item instanceof DragAndDropItem && ((DragAndDropItem) item).isDragable()) {
            mGrabDx = x - item.getScreenPoint().getX();
            mGrabDy = y - item.getScreenPoint().getY();
            setDragItem((DragAndDropItem) item);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMove(float x, float y) {
        if (mDragItem == null) {
            return false;
        }
        mDragItem.setGeoPoint(getMapController().getGeoPoint(new ScreenPoint(x - mGrabDx, y - mGrabDy)));
        mMoved = true;
        getMapController().notifyRepaint();
        return true;
    }

    /** The release after a press on a draggable item: returns true when the item was moved. */
    @Override
    public boolean onUp(float x, float y) {
        if (mDragItem == null || !mMoved) {
            return false;
        }
        onMove(x, y);
        return true;
    }
}
