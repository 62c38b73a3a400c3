// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.runtime.image;

import android.graphics.Bitmap;

public class ImageProvider {
    private final Bitmap bitmap;

    private ImageProvider(Bitmap bitmap) { this.bitmap = bitmap; }

    public static ImageProvider fromBitmap(Bitmap bitmap) { return new ImageProvider(bitmap); }

    public Bitmap getImage() { return bitmap; }
}
