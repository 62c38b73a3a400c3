// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

public class PlacemarkMapObject extends MapObject {
    private Point geometry = new Point(0, 0);
    private final CompositeIcon compositeIcon = new CompositeIcon();
    private IconStyle iconStyle = new IconStyle();

    public Point getGeometry() { return geometry; }

    public void setGeometry(Point geometry) { this.geometry = geometry; }

    public CompositeIcon useCompositeIcon() { return compositeIcon; }

    public void setIcon(ImageProvider image) { compositeIcon.setIcon("", image, iconStyle); }

    public void setIconStyle(IconStyle style) { iconStyle = style; }

    public IconStyle getIconStyle() { return iconStyle; }

    /** A tap on the placemark. */
    public boolean tap() { return tap(geometry); }
}
