// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polyline;

public class PolylineMapObject extends MapObject {
    private Polyline geometry;
    private int strokeColor;
    private float strokeWidth = 5f;

    PolylineMapObject(Polyline geometry) { this.geometry = geometry; }

    public Polyline getGeometry() { return geometry; }

    public int getStrokeColor() { return strokeColor; }

    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }

    public float getStrokeWidth() { return strokeWidth; }

    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }
}
