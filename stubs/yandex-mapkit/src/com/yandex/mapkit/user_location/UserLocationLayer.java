// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.user_location;

import android.graphics.PointF;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.Map;

/** The user mark on a map; it knows no position until one is set. */
public class UserLocationLayer {
    private final Map map;
    private final UserLocationView view;
    private UserLocationObjectListener objectListener;
    private boolean visible;
    private PointF anchorNormal;
    private PointF anchorCourse;
    private CameraPosition position;

    public UserLocationLayer(Map map) {
        this.map = map;
        this.view = new UserLocationView(map.getMapObjects().addPlacemark(), map.getMapObjects().addPlacemark());
    }

    public void setObjectListener(UserLocationObjectListener listener) {
        objectListener = listener;
        if (listener != null && visible) listener.onObjectAdded(view);
    }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        if (objectListener != null) {
            if (visible) objectListener.onObjectAdded(view); else objectListener.onObjectRemoved(view);
        }
    }

    public void setAnchor(PointF anchorNormal, PointF anchorCourse) {
        this.anchorNormal = anchorNormal;
        this.anchorCourse = anchorCourse;
    }

    public void resetAnchor() {
        anchorNormal = null;
        anchorCourse = null;
    }

    public boolean isAnchorEnabled() { return anchorNormal != null; }

    /** The camera centred on the user, or null while the position is unknown. */
    public CameraPosition cameraPosition() { return position; }

    public void setCameraPosition(CameraPosition position) { this.position = position; }
}
