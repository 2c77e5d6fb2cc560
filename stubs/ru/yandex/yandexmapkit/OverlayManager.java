// Stand-in for Yandex MapKit 1.x (ru.yandex.yandexmapkit), which no registry serves: the map's layers - the app's
// overlays in the order added, the user's position and the balloon on top - drawn in that order and asked about
// touches from the top down.
package ru.yandex.yandexmapkit;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;
import ru.yandex.yandexmapkit.overlay.location.MyLocationOverlay;

public class OverlayManager {

    private final List<Overlay> mOverlays = new ArrayList<>();
    private final BalloonOverlay mBalloon;
    private final MyLocationOverlay mMyLocation;

    OverlayManager(MapController controller) {
        mBalloon = new BalloonOverlay(controller);
        mMyLocation = new MyLocationOverlay(controller);
    }

    public void addOverlay(Overlay overlay) {
        if (!mOverlays.contains(overlay)) {
            mOverlays.add(overlay);
        }
    }

    public void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public BalloonOverlay getBalloon() {
        return mBalloon;
    }

    public MyLocationOverlay getMyLocation() {
        return mMyLocation;
    }

    /** All layers from the bottom up. */
    List<Overlay> getLayers() {
        List<Overlay> layers = new ArrayList<>(mOverlays);
        Collections.sort(layers);
        layers.add(mMyLocation);
        layers.add(mBalloon);
        return layers;
    }

    void draw(Canvas canvas) {
        for (Overlay overlay : getLayers()) {
            overlay.draw(canvas);
        }
    }

    /** A tap goes to the layers from the top until one takes it; a tap that none takes closes the balloon. */
    void onSingleTapUp(float x, float y) {
        List<Overlay> layers = getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).onSingleTapUp(x, y)) {
                return;
            }
        }
        mBalloon.hideBalloon();
    }

    /** The layer that takes a press (and so its moves and release), or null. */
    Overlay onDown(float x, float y) {
        List<Overlay> layers = getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).onDown(x, y)) {
                return layers.get(i);
            }
        }
        return null;
    }
}
