/*
 * Lets callers read and change a map's current zoom level.
 */
package com.garvovo.geo.api.view;

public interface MapController {
	float getZoomLevel();
	void setZoomLevel(float zoom);
}
