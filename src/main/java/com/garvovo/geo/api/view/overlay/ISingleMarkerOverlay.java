/*
 * Contract for an overlay holding one pin that can be restyled, moved or hidden.
 */
package com.garvovo.geo.api.view.overlay;

import android.graphics.drawable.Drawable;

import com.garvovo.geo.api.model.GeoPoint;

public interface ISingleMarkerOverlay {

    void setPinDrawable(Drawable drawable);

    void movePinToPosition(GeoPoint position);

    void hidePin();

}
