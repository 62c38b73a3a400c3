// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.geometry;

public class Geometry {
    private final BoundingBox boundingBox;

    private Geometry(BoundingBox boundingBox) { this.boundingBox = boundingBox; }

    public static Geometry fromBoundingBox(BoundingBox boundingBox) { return new Geometry(boundingBox); }

    public BoundingBox getBoundingBox() { return boundingBox; }
}
