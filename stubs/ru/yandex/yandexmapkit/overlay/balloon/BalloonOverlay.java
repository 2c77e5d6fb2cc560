// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: the map's balloon layer; it
// holds at most one open balloon, draws it above the other overlays (through an IRender when one is set) and
// takes taps on it first.
package ru.yandex.yandexmapkit.overlay.balloon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class BalloonOverlay extends Overlay {

    private IRender mRender;
    private BalloonItem mBalloon;

    public BalloonOverlay(MapController mapController) {
        super(mapController);
    }

    public void setIRender(IRender render) {
        mRender = render;
    }

    public IRender getIRender() {
        return mRender;
    }

    public BalloonItem getBalloonItem() {
        return mBalloon;
    }

    public void showBalloon(BalloonItem balloon) {
        if (mBalloon == balloon) {
            return;
        }
        hideBalloon();
        mBalloon = balloon;
        if (balloon.getOnBalloonListener() != null) {
            balloon.getOnBalloonListener().onBalloonShow(balloon);
        }
    }

    public void hideBalloon() {
        BalloonItem balloon = mBalloon;
        mBalloon = null;
        if (balloon != null && balloon.getOnBalloonListener() != null) {
            balloon.getOnBalloonListener().onBalloonHide(balloon);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBalloon == null) {
            return;
        }
        placeOnScreen(mBalloon);
        if (mRender != null) {
            mRender.draw(canvas, mBalloon);
            return;
        }
        Bitmap image = mBalloon.f();
        RectF area = imageArea(mBalloon, image);
        if (area != null) {
            canvas.drawBitmap(image, area.left, area.top, null);
        }
    }

    /** A tap inside the open balloon's picture clicks the balloon. */
    @Override
    public boolean onSingleTapUp(float x, float y) {
        if (mBalloon == null) {
            return false;
        }
        placeOnScreen(mBalloon);
        Bitmap image = mBalloon.getLastImage() != null ? mBalloon.getLastImage() : mBalloon.f();
        RectF area = imageArea(mBalloon, image);
        if (area == null || !area.contains(x, y)) {
            return false;
        }
        mBalloon.performClick(x - area.left, y - area.top);
        return true;
    }

    private void placeOnScreen(BalloonItem balloon) {
        ScreenPoint point = getMapController().getScreenPoint(balloon.getGeoPoint());
        balloon.getScreenPoint().setX(point.getX());
        balloon.getScreenPoint().setY(point.getY());
    }

    /** The picture stands centred above the point, moved by the balloon's offsets. */
    private RectF imageArea(BalloonItem balloon, Bitmap image) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        ScreenPoint point = getMapController().getScreenPoint(balloon.getGeoPoint());
        float left = point.getX() + balloon.getOffsetX() - balloon.getOffsetCenterX() - (image.getWidth() >> 1);
        float bottom = point.getY() - balloon.getOffsetCenterY() / 2f;
        return new RectF(left, bottom - image.getHeight(), left + image.getWidth(), bottom);
    }
}
