// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit;

import android.content.Context;

public final class MapKitFactory {
    private static MapKit instance;

    private MapKitFactory() {}

    public static void initialize(Context context) {
        getInstance();
    }

    public static synchronized MapKit getInstance() {
        if (instance == null) instance = new MapKit();
        return instance;
    }
}
