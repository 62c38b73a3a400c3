/*
 * A layer gathers the markers, lines and areas it created and puts each one on the MapView's
 * overlay list. Markers are added at the top of that list, while lines and areas go to the bottom.
 * clear and remove take off only what this layer added, and they leave the layer empty and ready
 * to use again.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import android.content.Context
import org.osmdroid.views.MapView
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapMarker
import ru.zenrenix.www.core.presentation.view.mapview.MapPolygon
import ru.zenrenix.www.core.presentation.view.mapview.MapPolyline

/**
 * A layer of the osmdroid map: its objects are overlays of the map view, added and removed together.
 */
internal class OsmDroidMapLayer(
    private val context: Context,
    private val id: String,
    private val mapView: MapView
) : MapLayer {

    /**
     * These lists are the only record of which overlays belong to this layer, and clear relies on
     * them.
     */
    private val markers = mutableListOf<OsmDroidMapMarker>()
    private val polylines = mutableListOf<OsmDroidMapPolyline>()
    private val polygones = mutableListOf<OsmDroidMapPolygon>()

    override fun getId() = id

    override fun getMarkers() = markers

    override fun getPolylines() = polylines

    override fun getPolygones() = polygones

    override fun addMarker(id: String, latitude: Double, longitude: Double): MapMarker {
        return OsmDroidMapMarker(mapView, id, latitude, longitude).also {
            markers.add(it)
            mapView.overlays.add(it)
        }
    }

    /**
     * The first point holds the largest latitude and longitude, and the second the smallest. For
     * example, markers at (55.7, 37.6) and (55.8, 37.5) give (55.8, 37.6) to (55.7, 37.5). With no
     * markers, maxOf throws NoSuchElementException.
     */
    override fun getMarkersBounds(): Pair<LatLng, LatLng> {
        return LatLng(markers.maxOf { it.latitude }, markers.maxOf { it.longitude }) to
                LatLng(markers.minOf { it.latitude }, markers.minOf { it.longitude })
    }

    override fun addPolyline(id: String, points: List<LatLng>): MapPolyline {
        // Lines go under the markers.
        return OsmDroidMapPolyline(id, mapView, points).also {
            polylines.add(it)
            // Overlays are drawn in list order. Index 0 is drawn first, so the appended markers
            // end up above the line.
            mapView.overlays.add(0, it.polyline)
        }
    }

    override fun addPolygon(id: String, points: List<LatLng>): MapPolygon {
        return OsmDroidMapPolygon(id, mapView, points).also {
            polygones.add(it)
            // This also puts each new area beneath the lines and areas already added.
            mapView.overlays.add(0, it.polygon)
        }
    }

    override fun clear() {
        // Only this layer's overlays are removed; other layers stay on the map.
        mapView.overlays.removeAll(markers)
        mapView.overlays.removeAll(polylines.map { it.polyline })
        mapView.overlays.removeAll(polygones.map { it.polygon })
        // Open balloons are closed, so none is left floating after its marker is gone.
        markers.forEach { it.closeInfoWindow() }
        markers.clear()
        polylines.clear()
        polygones.clear()
        // The view is redrawn so the removed overlays disappear at once.
        mapView.invalidate()
    }

    override fun remove() = clear()
}
