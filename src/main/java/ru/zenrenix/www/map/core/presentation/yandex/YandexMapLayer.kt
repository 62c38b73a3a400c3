/*
 * Groups the markers, polylines and polygons of one named layer on a map. Each kind gets its own
 * child object collection, created under the map's root collection when the layer is built, along
 * with a list of app-level wrappers for the items in it. The add methods put the map object into
 * its collection and record its wrapper in the matching list. clear empties both and leaves the
 * collections attached, so the layer can be filled again. remove detaches the collections from the
 * map entirely.
 */
package ru.zenrenix.www.map.core.presentation.yandex

import android.content.Context
import android.view.View
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapMarker
import ru.zenrenix.www.core.presentation.view.mapview.MapPolygon
import ru.zenrenix.www.core.presentation.view.mapview.MapPolyline

internal class YandexMapLayer(
    private val context: Context,
    private val id: String,
    private val map: Map,
    private val onMapMarkerClick: View.OnClickListener
) : MapLayer {

    /**
     * These lists shadow the map collections below. clear and remove empty them together with the
     * collections so the two never diverge.
     */
    private val markers = mutableListOf<MapMarker>()
    private val polylines = mutableListOf<MapPolyline>()
    private val polygones = mutableListOf<MapPolygon>()

    /**
     * Each collection is added to the map as soon as the layer is built, even if it stays empty.
     */
    private val markersMapObjects: MapObjectCollection = map.mapObjects.addCollection()
    private val polylinesMapObjects: MapObjectCollection = map.mapObjects.addCollection()
    private val polygonesMapObjects: MapObjectCollection = map.mapObjects.addCollection()

    override fun getId() = id

    override fun getMarkers() = markers

    override fun getPolylines() = polylines

    override fun getPolygones() = polygones

    override fun addMarker(id: String, latitude: Double, longitude: Double): MapMarker {
        // The placemark is made with no position and then placed. Every marker shares the layer's
        // one click listener.
        val placemarkMapObject = markersMapObjects.addPlacemark()
        placemarkMapObject.geometry = Point(latitude, longitude)

        return YandexMapMarker(context, id, placemarkMapObject, onMapMarkerClick).also { markers.add(it) }
    }

    /**
     * The bounds come from a polyline traced through the markers in list order. The result pairs
     * the north-east corner with the south-west corner.
     */
    override fun getMarkersBounds(): Pair<LatLng, LatLng> {
        val bounds = BoundingBoxHelper.getBounds(
            Polyline(markers.map { Point(it.latitude, it.longitude) })
        )

        return LatLng(bounds.northEast.latitude, bounds.northEast.longitude) to
                LatLng(bounds.southWest.latitude, bounds.southWest.longitude)
    }

    override fun addPolyline(id: String, points: List<LatLng>): MapPolyline {
        val polyline = Polyline(points.map { Point(it.latitude, it.longitude) })

        // The wrapper keeps both the map object and the geometry it was built from.
        return YandexMapPolyline(
            id, polylinesMapObjects.addPolyline(polyline), polyline
        ).also { polylines.add(it) }
    }

    override fun addPolygon(id: String, points: List<LatLng>): MapPolygon {
        // The points form the outer ring only, and the empty list means the polygon has no holes.
        val polygon = Polygon(LinearRing(points.map { Point(it.latitude, it.longitude) }), emptyList())

        return YandexMapPolygon(id, polygonesMapObjects.addPolygon(polygon)).also { polygones.add(it) }
    }

    override fun clear() {
        markersMapObjects.clear()
        polylinesMapObjects.clear()
        polygonesMapObjects.clear()
        markers.clear()
        polylines.clear()
        polygones.clear()
    }

    /**
     * Detaching the collections takes their objects off the map. Unlike clear, the layer cannot be
     * reused afterwards because its collections are no longer on the map.
     */
    override fun remove() {
        map.mapObjects.remove(markersMapObjects)
        map.mapObjects.remove(polylinesMapObjects)
        map.mapObjects.remove(polygonesMapObjects)
        markers.clear()
        polylines.clear()
        polygones.clear()
    }
}
