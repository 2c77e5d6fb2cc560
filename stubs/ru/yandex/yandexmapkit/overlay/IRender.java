// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: draws an overlay item
// (the balloon overlay hands its balloon to one).
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

public interface IRender {

    void draw(Canvas canvas, OverlayItem item);
}
