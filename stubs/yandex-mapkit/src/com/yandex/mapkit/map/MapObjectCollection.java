// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.geometry.Polyline;
import java.util.ArrayList;
import java.util.List;

public class MapObjectCollection extends MapObject {
    private final List<MapObject> children = new ArrayList<>();

    private <T extends MapObject> T add(T child) {
        children.add(child);
        return child;
    }

    public MapObjectCollection addCollection() { return add(new MapObjectCollection()); }

    public PlacemarkMapObject addPlacemark() { return add(new PlacemarkMapObject()); }

    public PolylineMapObject addPolyline(Polyline polyline) { return add(new PolylineMapObject(polyline)); }

    public PolygonMapObject addPolygon(Polygon polygon) { return add(new PolygonMapObject(polygon)); }

    public void remove(MapObject mapObject) { children.remove(mapObject); }

    public void clear() { children.clear(); }

    public List<MapObject> getChildren() { return children; }
}
