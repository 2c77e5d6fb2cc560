// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: an event the map controller
// sends to its listeners.
package ru.yandex.yandexmapkit.map;

public class MapEvent {

    /** The visible area changed: the map was moved or zoomed. */
    public static final int MSG_MAP_MOVE = 6;

    private final int mMsg;

    public MapEvent(int msg) {
        mMsg = msg;
    }

    public int getMsg() {
        return mMsg;
    }
}
