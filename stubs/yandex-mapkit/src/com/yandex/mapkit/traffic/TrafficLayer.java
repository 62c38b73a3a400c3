// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.traffic;

public class TrafficLayer {
    private boolean trafficVisible;

    public boolean isTrafficVisible() { return trafficVisible; }

    public void setTrafficVisible(boolean trafficVisible) { this.trafficVisible = trafficVisible; }
}
