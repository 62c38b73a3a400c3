// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.location;

/** No location source of its own: a request stays unanswered until a fix is handed in. */
public class LocationManager {
    private LocationListener pending;

    public void requestSingleUpdate(LocationListener listener) { pending = listener; }

    /** Hands a fix to the waiting request, if any. */
    public void onLocation(Location location) {
        LocationListener listener = pending;
        pending = null;
        if (listener != null) listener.onLocationUpdated(location);
    }
}
