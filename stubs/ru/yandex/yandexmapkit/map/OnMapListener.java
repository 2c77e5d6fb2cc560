// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: receives map events.
package ru.yandex.yandexmapkit.map;

public interface OnMapListener {

    void onMapActionEvent(MapEvent event);
}
