// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import java.util.ArrayList;
import java.util.List;

public class MapObject {
    private Object userData;
    private boolean visible = true;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();

    public Object getUserData() { return userData; }

    public void setUserData(Object userData) { this.userData = userData; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void addTapListener(MapObjectTapListener listener) { tapListeners.add(listener); }

    /** A tap of the user on the object at a point: listeners in turn until one handles it. */
    public boolean tap(Point point) {
        for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onMapObjectTap(this, point)) return true;
        }
        return false;
    }
}
