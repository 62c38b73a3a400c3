/*
 * This wraps an osmdroid Polyline built from the given points, which are also kept so the line's
 * bounds can be computed. Styling reads and writes the line's outline paint. User data and the
 * click listener are stored here and looked up only when the line is tapped.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.view.mapview.MapPolyline
import ru.zenrenix.www.core.presentation.view.mapview.MapPolylineClickListener

/**
 * A line of the osmdroid map; a tap on it goes to the click listener with the line's user data.
 */
internal class OsmDroidMapPolyline(
    private val id: String,
    mapView: MapView,
    private val points: List<LatLng>
) : MapPolyline {

    /**
     * Exposed so the layer can place this line under its markers and remove it again.
     */
    val polyline = Polyline(mapView).apply {
        setPoints(points.map { GeoPoint(it.latitude, it.longitude) })
        // The listener and user data are read at tap time, so values set later still apply.
        // Returning false when there is no listener lets other overlays handle the tap.
        setOnClickListener { _, _, _ -> clickListener?.onPolylineClick(userData) ?: false }
    }

    private var userData: Any? = null
    private var clickListener: MapPolylineClickListener? = null

    override fun getId() = id

    /**
     * The result has the same shape as the layer's marker bounds: the maxima first, then the
     * minima. An empty point list makes maxOf throw.
     */
    override fun getPolylineBounds(): Pair<LatLng, LatLng> =
        LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }) to
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude })

    override fun getStrokeColor() = polyline.outlinePaint.color

    override fun setStrokeColor(color: Int) {
        polyline.outlinePaint.color = color
    }

    /**
     * The float width is truncated, so 2.7 reads back as 2.
     */
    override fun getStrokeWidth() = polyline.outlinePaint.strokeWidth.toInt()

    override fun setStrokeWidth(width: Int) {
        polyline.outlinePaint.strokeWidth = width.toFloat()
    }

    override fun getUserData() = userData

    override fun setUserData(userData: Any?) {
        this.userData = userData
    }

    override fun getClickListener() = clickListener

    override fun setClickListener(listener: MapPolylineClickListener?) {
        clickListener = listener
    }
}
