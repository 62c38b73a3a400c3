/*
 * Wraps a Yandex MapKit polyline object behind the app's MapPolyline interface. Colour, width and
 * user data go straight through to the map object. The click listener is held here and consulted
 * by a tap listener that is registered once, at construction. The bounds come from the Polyline
 * geometry passed in alongside the map object, not from the map object itself.
 */
package ru.zenrenix.www.map.core.presentation.yandex

import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.PolylineMapObject
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.view.mapview.MapPolyline
import ru.zenrenix.www.core.presentation.view.mapview.MapPolylineClickListener

/**
 * A line of the Yandex map; a tap on it goes to the click listener with the line's user data.
 */
internal class YandexMapPolyline(
    private val id: String,
    private val polylineMapObject: PolylineMapObject,
    private val polyline: Polyline
) : MapPolyline {

    private var clickListener: MapPolylineClickListener? = null

    init {
        // The listener is read at tap time, so one set later still receives taps. With none set,
        // the callback returns false and the tap stays unhandled.
        polylineMapObject.addTapListener { mapObject, _ ->
            clickListener?.onPolylineClick(mapObject.userData) ?: false
        }
    }

    override fun getId() = id

    override fun getPolylineBounds(): Pair<LatLng, LatLng> {
        val bounds = BoundingBoxHelper.getBounds(polyline)
        return LatLng(bounds.northEast.latitude, bounds.northEast.longitude) to
                LatLng(bounds.southWest.latitude, bounds.southWest.longitude)
    }

    override fun getStrokeColor() = polylineMapObject.strokeColor

    override fun setStrokeColor(color: Int) {
        polylineMapObject.strokeColor = color
    }

    /**
     * The width is truncated toward zero, so a stored 4.7f reads back as 4.
     */
    override fun getStrokeWidth() = polylineMapObject.strokeWidth.toInt()

    override fun setStrokeWidth(width: Int) {
        polylineMapObject.strokeWidth = width.toFloat()
    }

    override fun getUserData(): Any? = polylineMapObject.userData

    override fun setUserData(userData: Any?) {
        polylineMapObject.userData = userData
    }

    override fun getClickListener() = clickListener

    override fun setClickListener(listener: MapPolylineClickListener?) {
        clickListener = listener
    }
}
