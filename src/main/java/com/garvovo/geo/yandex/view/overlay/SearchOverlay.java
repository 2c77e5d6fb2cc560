/*
 * Overlay that tells a listener about every single tap on the map, then lets the base overlay
 * handle the tap.
 */
package com.garvovo.geo.yandex.view.overlay;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;

public class SearchOverlay extends Overlay {

    // Constants

    // Interfaces

    public interface IClickListener {
        void onMapClicked();
    }

    // Classes

    // Fields

    private final IClickListener mClickListener;

    // Initialization

    public SearchOverlay(MapController mapController, IClickListener clickListener) {
        super(mapController);
        this.mClickListener = clickListener;
    }

    // Properties

    // Utility methods

    // Methods

    @Override
    public int compareTo(Object o) {
        return 0;
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        // A null listener passed to the constructor makes this throw on the first tap; the base
        // result is the one returned.
        mClickListener.onMapClicked();
        return super.onSingleTapUp(x, y);
    }

    // Events

}
