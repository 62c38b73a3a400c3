// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.location;

import com.yandex.mapkit.geometry.Point;

public class Location {
    private final Point position;

    public Location(Point position) { this.position = position; }

    public Point getPosition() { return position; }
}
