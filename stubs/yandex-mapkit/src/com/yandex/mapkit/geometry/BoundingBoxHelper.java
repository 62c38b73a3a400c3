// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.geometry;

public final class BoundingBoxHelper {
    private BoundingBoxHelper() {}

    /** The smallest box holding every point of the line. */
    public static BoundingBox getBounds(Polyline polyline) {
        double south = 90, west = 180, north = -90, east = -180;
        for (Point p : polyline.getPoints()) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        return new BoundingBox(new Point(south, west), new Point(north, east));
    }
}
