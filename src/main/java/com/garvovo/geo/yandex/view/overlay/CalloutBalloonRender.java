/*
 * Draws a balloon's bitmap centered horizontally over its screen point and raised above it, then
 * moves that point's Y to the bitmap's vertical middle; a missing or recycled bitmap draws
 * nothing.
 */
package com.garvovo.geo.yandex.view.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class CalloutBalloonRender implements IRender {

    @Override
    public void draw(Canvas canvas, OverlayItem overlayItem) {
        BalloonItem item = (BalloonItem) overlayItem;
        Bitmap stateImage = item.f();
        if ((stateImage != null) && (!stateImage.isRecycled())) {
            ScreenPoint point = item.getScreenPoint();
            int offsetX = item.getOffsetX() - item.getOffsetCenterX();
            // Example: point (100, 200), offset X minus center X = 0, center Y offset 40, bitmap
            // 60x30 gives offsetY -20, left 100 - 30 = 70 and top 200 - 20 - 30 = 150.
            int offsetY = -item.getOffsetCenterY() / 2;
            float left = (point.getX() + offsetX) - (stateImage.getWidth() >> 1);
            float top = (point.getY() + offsetY) - (stateImage.getHeight());
            // Changes the ScreenPoint object returned above, setting Y to 200 - 20 + 15 = 195 in
            // the example.
            point.setY(point.getY() + offsetY + stateImage.getHeight() / 2.0f);
            canvas.drawBitmap(stateImage, left, top, null);
        }
    }

}
