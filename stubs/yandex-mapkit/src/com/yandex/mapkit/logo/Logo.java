// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit.logo;

public class Logo {
    private Alignment alignment = new Alignment(HorizontalAlignment.RIGHT, VerticalAlignment.BOTTOM);

    public Alignment getAlignment() { return alignment; }

    public void setAlignment(Alignment alignment) { this.alignment = alignment; }
}
