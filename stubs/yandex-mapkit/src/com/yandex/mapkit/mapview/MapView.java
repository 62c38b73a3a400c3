// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.widget.FrameLayout;
import com.yandex.mapkit.map.MapWindow;

public class MapView extends FrameLayout {
    private final MapWindow mapWindow = new MapWindow();
    private boolean started;

    public MapView(Context context) { super(context); }

    public MapWindow getMapWindow() { return mapWindow; }

    public void onStart() { started = true; }

    public void onStop() { started = false; }

    public boolean isStarted() { return started; }
}
