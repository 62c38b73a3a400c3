// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.map;

import com.yandex.runtime.image.ImageProvider;
import java.util.LinkedHashMap;

/** Named icon layers of one placemark. */
public class CompositeIcon {
    private final LinkedHashMap<String, ImageProvider> icons = new LinkedHashMap<>();
    private final LinkedHashMap<String, IconStyle> styles = new LinkedHashMap<>();

    public void setIcon(String name, ImageProvider image, IconStyle style) {
        icons.put(name, image);
        styles.put(name, style);
    }

    public void removeIcon(String name) {
        icons.remove(name);
        styles.remove(name);
    }

    public ImageProvider getIcon(String name) { return icons.get(name); }
}
