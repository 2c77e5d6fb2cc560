package com.garvovo.geo.api.clustering.geometry;

/**
 * A point on the projected (flat) world map, in the projection's units.
 */
public class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
