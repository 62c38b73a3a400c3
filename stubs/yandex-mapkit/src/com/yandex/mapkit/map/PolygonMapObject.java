// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;

public class PolygonMapObject extends MapObject {
    private final Polygon geometry;
    private int fillColor;
    private int strokeColor;

    PolygonMapObject(Polygon geometry) { this.geometry = geometry; }

    public Polygon getGeometry() { return geometry; }

    public int getFillColor() { return fillColor; }

    public void setFillColor(int fillColor) { this.fillColor = fillColor; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
}
