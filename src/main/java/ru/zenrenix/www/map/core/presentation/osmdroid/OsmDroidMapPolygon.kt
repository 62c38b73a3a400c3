/*
 * This wraps an osmdroid Polygon that is built once from the given points. The colour accessors
 * read and write the polygon's fill and outline paints directly, so a change shows on the next
 * redraw.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polygon
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.view.mapview.MapPolygon

/**
 * An area of the osmdroid map, drawn from its outer points.
 */
internal class OsmDroidMapPolygon(
    private val id: String,
    mapView: MapView,
    points: List<LatLng>
) : MapPolygon {

    /**
     * The polygon is public so the layer can add it to the map's overlays and later remove it.
     */
    val polygon = Polygon(mapView).apply {
        // The points are fixed here, and nothing later replaces them.
        setPoints(points.map { GeoPoint(it.latitude, it.longitude) })
        // No balloon opens on a tap.
        setOnClickListener { _, _, _ -> false }
    }

    override fun getId() = id

    override fun getFillColor() = polygon.fillPaint.color

    override fun setFillColor(color: Int) {
        polygon.fillPaint.color = color
    }

    override fun getStrokeColor() = polygon.outlinePaint.color

    override fun setStrokeColor(color: Int) {
        polygon.outlinePaint.color = color
    }
}
