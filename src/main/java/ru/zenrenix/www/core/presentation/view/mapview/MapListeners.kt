/*
 * Single-method callbacks for map clicks, long clicks, camera moves, and clicks or long clicks on
 * markers and lines. Object clicks hand back that object's user data, which may be null.
 */
package ru.zenrenix.www.core.presentation.view.mapview

/**
 * Listeners of map events. Each returns true when it handled the event.
 */
fun interface MapClickListener {
    fun onClick(latitude: Double, longitude: Double): Boolean
}

fun interface MapLongClickListener {
    fun onLongClick(latitude: Double, longitude: Double): Boolean
}

fun interface MapCameraChangeListener {
    fun onCameraChanged(byUser: Boolean): Boolean
}

fun interface MapMarkerClickListener {
    fun onMarkerClick(userData: Any?): Boolean
}

fun interface MapMarkerLongClickListener {
    fun onMarkerLongClick(userData: Any?): Boolean
}

fun interface MapPolylineClickListener {
    fun onPolylineClick(userData: Any?): Boolean
}
