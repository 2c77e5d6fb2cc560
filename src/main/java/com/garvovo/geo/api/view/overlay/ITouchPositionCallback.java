/*
 * Callback that receives the map position where a touch happened.
 */
package com.garvovo.geo.api.view.overlay;

import com.garvovo.geo.api.model.GeoPoint;

public interface ITouchPositionCallback {

    void onTouch(GeoPoint position);

}
