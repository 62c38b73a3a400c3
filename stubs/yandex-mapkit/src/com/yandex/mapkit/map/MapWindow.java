// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

public class MapWindow {
    private final Map map = new Map();

    public Map getMap() { return map; }
}
