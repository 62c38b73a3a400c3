/*
 * Adapts an osmdroid MapView to the app's map interface, so callers can drive either engine
 * through the same calls. The constructor loads osmdroid settings, replaces the tile overlay with
 * one whose source matches the requested map type, and installs the listeners that turn touches,
 * taps and delayed scroll events into calls on the registered listeners. Gesture tracking uses one
 * flag, isCameraChangeByGesture. The touch listener sets it, and the next delayed scroll event
 * reports it and then clears it. Layers live in mapLayers, and the single my-location overlay is
 * created and dropped on demand.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import android.content.Context
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.widget.Toast
import java.io.File
import org.osmdroid.config.Configuration
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.MapEventsOverlay
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.InfoWindow
import ru.zenrenix.www.core.data.location.LocationSource
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.extensions.dpToPixel
import ru.zenrenix.www.core.presentation.view.mapview.MapCameraChangeListener
import ru.zenrenix.www.core.presentation.view.mapview.MapClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapLongClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapType
import ru.zenrenix.www.map.R

internal class OsmDroidMapView(
    context: Context,
    mapType: MapType,
    private val locationSource: LocationSource
) : MapView(context), ru.zenrenix.www.core.presentation.view.mapview.MapView {

    /**
     * Null until addMyLocationLayer runs. Every location method does nothing while it is null.
     */
    private var myLocationOverlay: OsmDroidMyLocationOverlay? = null
    /**
     * Only layers made by addLayer go in this list, so removeLayer and removeAllLayers can detach
     * them from the map.
     */
    private val mapLayers = mutableListOf<OsmDroidMapLayer>()
    private var mapClickListener: MapClickListener? = null
    private var mapLongClickListener: MapLongClickListener? = null
    private var mapCameraChangeListener: MapCameraChangeListener? = null
    /**
     * True from a finger-down until the next delayed scroll event, which lets the camera listener
     * tell user moves from code-driven ones.
     */
    private var isCameraChangeByGesture = false

    init {
        // If the settings or cache path throw, the error only shows a toast and construction
        // carries on with whatever configuration osmdroid already holds.
        try {
            Configuration.getInstance().load(
                context,
                PreferenceManager.getDefaultSharedPreferences(context)
            )

            Configuration.getInstance().osmdroidTileCache = File(context.cacheDir.path + "/tiles")
        } catch (ex: Throwable) {
            Toast.makeText(
                context, "Osm load map configuration error",
                Toast.LENGTH_LONG
            ).show()
        }

        // The tile size is scaled by screen density, for example a 256-pixel source at density 2.0
        // gives 512. Every tile source below gets this size.
        val tileResSize = tileProvider.tileSource.tileSizePixels * resources.displayMetrics.density

        // The new provider gets the view's own completion handler, so finished tile downloads
        // still trigger a redraw of this view.
        overlayManager.setTilesOverlay(TilesOverlay(MapTileProviderBasic(context).apply {
            setTileRequestCompleteHandler(tileRequestCompleteHandler)
            setTileSource(
                when (mapType) {
                    MapType.CUSTOM -> OsmDroidTileSourceFactory.getCustomTileSource(
                        tileResSize.toInt(),
                        listOf(context.getString(R.string.custom_tile_host))
                    )
                    MapType.MAPNIK -> OsmDroidTileSourceFactory.getMapnikTileSource(tileResSize.toInt())
                    MapType.GOOGLE -> OsmDroidTileSourceFactory.getGoogleTileSource(tileResSize.toInt())
                    else -> throw IllegalStateException("OsmDroidMapView unsupported map type")
                }
            )
        }, context))

        isTilesScaledToDpi = true
        isClickable = true

        setMultiTouchControls(true)

        // Отключаем дефолтный зум.
        zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)

        // DelayedMapListener waits until scrolling pauses before it calls onScroll, so a long drag
        // reports one camera change instead of many.
        addMapListener(DelayedMapListener(object : MapListener {
            override fun onScroll(event: ScrollEvent): Boolean {
                // The listener gets the gesture flag, and the flag is then cleared, so a later
                // change made from code reports false. With no listener the event is not consumed.
                return mapCameraChangeListener?.onCameraChanged(isCameraChangeByGesture).also {
                    isCameraChangeByGesture = false
                } ?: false
            }

            // Zoom events are passed on unhandled. Camera changes reach the listener only through
            // the scroll path.
            override fun onZoom(event: ZoomEvent): Boolean {
                return false
            }
        }))

        // Any tap or long press on the map stops location following and closes open info windows
        // before the listener runs. Returning false when no listener is set lets other overlays
        // handle the event.
        overlays.add(MapEventsOverlay(object : MapEventsReceiver {
            override fun longPressHelper(p: GeoPoint): Boolean {
                setFollowLocation(false)
                removeBalloons()
                return mapLongClickListener?.onLongClick(p.latitude, p.longitude) ?: false
            }

            override fun singleTapConfirmedHelper(p: GeoPoint): Boolean {
                setFollowLocation(false)
                removeBalloons()
                return mapClickListener?.onClick(p.latitude, p.longitude) ?: false
            }
        }))

        // Only ACTION_DOWN marks a gesture. Returning false keeps the touch flowing to MapView's
        // own pan and zoom handling.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                isCameraChangeByGesture = true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Returns the internal list itself, so callers see later additions and removals.
     */
    override fun getMapLayers(): List<OsmDroidMapLayer> {
        return mapLayers
    }

    override fun onContainerStart() {
        onResume()
    }

    override fun onContainerStop() {
        onPause()
    }

    override fun onContainerDetach() {
        onDetach()
    }

    /**
     * INVERT_COLORS inverts only the tile overlay, and the other overlays keep their colours.
     * Passing null restores the normal look, and invalidate repaints right away.
     */
    override fun setNightMode(nighMode: Boolean) {
        if (nighMode) {
            overlayManager.tilesOverlay.setColorFilter(TilesOverlay.INVERT_COLORS)
        } else {
            overlayManager.tilesOverlay.setColorFilter(null)
        }

        invalidate()
    }

    /**
     * The layer is tied to this view and kept in mapLayers so the remove methods can reach it
     * later.
     */
    override fun addLayer(id: String): MapLayer {
        return OsmDroidMapLayer(context, id, this).also { mapLayers.add(it) }
    }

    override fun removeLayer(mapLayer: MapLayer) {
        // The layer's map objects are removed first, and only then is the layer dropped from the
        // list.
        mapLayer.remove()
        mapLayers.remove(mapLayer)
    }

    override fun removeAllLayers() {
        mapLayers.forEach { it.remove() }
        mapLayers.clear()
    }

    override fun invalidateMap() {
        invalidate()
    }

    override fun zoomIn() {
        controller.zoomIn()
    }

    override fun zoomOut() {
        controller.zoomOut()
    }

    override fun getZoom(): Double {
        return zoomLevelDouble
    }

    override fun setZoom(zoom: Double) {
        controller.zoomTo(zoom)
    }

    override fun zoomToBounds(northEast: LatLng, southWest: LatLng, zoomPercent:Double, animationDuration: Long) {
        // Ignored while detached or smaller than the borders (a list's map bound before its first
        // layout: osmdroid's zoom for no room is NaN, and its projection then never returns). Zoom is
        // capped at maxZoomLevel times zoomPercent, for example 20 × 0.8 = 16, with a 45 dp border
        // around the box.
        if (isAttachedToWindow && minOf(width, height) > 2 * context.dpToPixel(45)) {
            zoomToBoundingBox(
                BoundingBox(
                    northEast.latitude,
                    northEast.longitude,
                    southWest.latitude,
                    southWest.longitude
                ), true, context.dpToPixel(45), maxZoomLevel * zoomPercent, animationDuration
            )
        }
    }

    override fun getCenter(): LatLng {
        return LatLng(mapCenter.latitude, mapCenter.longitude)
    }

    /**
     * The centre is set before the zoom. The zoom is clamped to the view's range, for example a
     * request for 25 with maxZoomLevel 20 becomes 20.
     */
    override fun setCenter(latitude: Double, longitude: Double, zoom: Double) {
        controller.setCenter(GeoPoint(latitude, longitude))
        controller.setZoom(
            if (zoom > maxZoomLevel) {
                maxZoomLevel
            } else if (zoom < minZoomLevel) {
                minZoomLevel
            } else {
                zoom
            }
        )
    }

    /**
     * Moves with animation to the overlay's last known location. Does nothing when no location
     * layer exists.
     */
    override fun animateToMyLocation() {
        myLocationOverlay?.let {
            controller.animateTo(it.myLocation)
        }
    }

    override fun addMyLocationLayer(drawableRes: Int, radiusColorRes: Int) {
        // Only the first call creates the overlay. Later calls are ignored even with other
        // resources, which change through updateMyLocationLayer.
        if (myLocationOverlay == null) {
            myLocationOverlay = OsmDroidMyLocationOverlay(
                drawableRes,
                radiusColorRes,
                OsmDroidLocationProvider(locationSource),
                this
            )

            overlays.add(myLocationOverlay)
        }
    }

    override fun updateMyLocationLayer(drawableRes: Int, radiusColorRes: Int) {
        myLocationOverlay?.updateIconColor(drawableRes, radiusColorRes)
    }

    /**
     * The field is reset to null so a later addMyLocationLayer can build a fresh overlay.
     */
    override fun removeMyLocationLayer() {
        if (myLocationOverlay != null) {
            overlays.remove(myLocationOverlay)
            myLocationOverlay = null
        }
    }

    override fun isTrafficLayerAvailable(): Boolean {
        return false
    }

    override fun showTrafficLayer(show: Boolean) {
        // Not supported.
    }

    override fun setLogoPosition(isHorizontalLeft: Boolean, isVerticalTop: Boolean) {
        // Not supported.
    }

    override fun setFollowLocation(follow: Boolean) {
        if (follow) myLocationOverlay?.enableFollowLocation()
        else myLocationOverlay?.disableFollowLocation()
    }

    /**
     * Closes every info window opened on this map view, whatever layer owns it.
     */
    override fun removeBalloons() {
        InfoWindow.closeAllInfoWindowsOn(this)
    }

    override fun setCameraChangeListener(listener: MapCameraChangeListener) {
        mapCameraChangeListener = listener
    }

    override fun setClickListener(listener: MapClickListener) {
        mapClickListener = listener
    }

    override fun setLongClickListener(listener: MapLongClickListener) {
        mapLongClickListener = listener
    }
}
