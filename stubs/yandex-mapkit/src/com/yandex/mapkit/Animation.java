// Stand-in for Yandex MapKit (not served by the Maven registry): only the members the app calls,
// with plain in-memory behaviour and no rendering.
package com.yandex.mapkit;

public class Animation {
    public enum Type { SMOOTH, LINEAR }

    private final Type type;
    private final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }

    public Type getType() { return type; }

    /** In seconds. */
    public float getDuration() { return duration; }
}
