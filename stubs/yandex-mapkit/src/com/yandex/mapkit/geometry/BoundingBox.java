// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.geometry;

/** A box given by its south-west and north-east corners. */
public class BoundingBox {
    private final Point southWest;
    private final Point northEast;

    public BoundingBox(Point southWest, Point northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public Point getSouthWest() { return southWest; }

    public Point getNorthEast() { return northEast; }
}
