// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.PlacemarkMapObject;

public class UserLocationView {
    private final PlacemarkMapObject pin;
    private final PlacemarkMapObject arrow;
    private final CircleMapObject accuracyCircle = new CircleMapObject();

    UserLocationView(PlacemarkMapObject pin, PlacemarkMapObject arrow) {
        this.pin = pin;
        this.arrow = arrow;
    }

    public PlacemarkMapObject getPin() { return pin; }

    public PlacemarkMapObject getArrow() { return arrow; }

    public CircleMapObject getAccuracyCircle() { return accuracyCircle; }
}
