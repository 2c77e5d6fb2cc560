/*
 * Single-pin overlay that also reports touched map positions to a listener.
 */
package com.garvovo.geo.api.view.overlay;

public interface ITouchPositionOverlay extends ISingleMarkerOverlay {

    void setTouchListener(ITouchPositionCallback listener);

}
