/*
 * Implemented by models that report their own geographic location.
 */
package com.garvovo.geo.api.model;

public interface ModelWithLocation {
    public GeoPoint getLocation();
}
