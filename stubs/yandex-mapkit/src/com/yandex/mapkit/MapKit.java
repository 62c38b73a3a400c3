// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit;

import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;
import com.yandex.mapkit.user_location.UserLocationLayer;

public class MapKit {
    private boolean started;

    MapKit() {}

    public void onStart() { started = true; }

    public void onStop() { started = false; }

    public boolean isStarted() { return started; }

    public TrafficLayer createTrafficLayer(MapWindow mapWindow) { return new TrafficLayer(); }

    public LocationManager createLocationManager() { return new LocationManager(); }

    public UserLocationLayer createUserLocationLayer(MapWindow mapWindow) {
        return new UserLocationLayer(mapWindow.getMap());
    }
}
