/*
 * Hosts a MapKit map view behind the app's map interface, owning marker layers, traffic, the
 * user-location layer and camera moves. Map taps and long taps close every marker balloon, stop
 * location following and are forwarded as coordinates. Gesture camera moves also stop following,
 * and finished camera moves are reported with a by-user flag. Following is kept in the
 * isAnchorEnabled flag together with the location layer's anchor; zoomIn and zoomOut switch it off
 * for their animation and restore it afterwards. The host forwards its start and stop through
 * onContainerStart and onContainerStop.
 */
package ru.zenrenix.www.map.core.presentation.yandex

import android.content.Context
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKit
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.location.Location
import com.yandex.mapkit.location.LocationListener
import com.yandex.mapkit.location.LocationStatus
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.mapview.MapView
import ru.zenrenix.www.core.domain.location.LatLng
import ru.zenrenix.www.core.presentation.utils.unsafeLazy
import ru.zenrenix.www.core.presentation.view.mapview.MapCameraChangeListener
import ru.zenrenix.www.core.presentation.view.mapview.MapClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapLayer
import ru.zenrenix.www.core.presentation.view.mapview.MapLongClickListener

/**
 * Реализация [ru.zenrenix.www.core.presentation.view.mapview.MapView] для Яндекс карт
 */
class YandexMapView(context: Context) : MapView(context),
    ru.zenrenix.www.core.presentation.view.mapview.MapView {

    /**
     * Every layer made by addLayer; removeBalloons and removeAllLayers walk this list.
     */
    private val mapLayers = mutableListOf<MapLayer>()
    private var mapCameraChangeListener: MapCameraChangeListener? = null
    private var mapClickListener: MapClickListener? = null
    private var mapLongClickListener: MapLongClickListener? = null
    /**
     * Created once by addMyLocationLayer and cleared by removeMyLocationLayer; all anchor changes
     * are skipped while it is null.
     */
    private var myLocationLayer: YandexMyLocationLayer? = null
    /**
     * True while the location layer is pinned to the view centre; zoomIn and zoomOut read it to
     * restore following after their move.
     */
    private var isAnchorEnabled: Boolean = false
    private val mapkit: MapKit by unsafeLazy { MapKitFactory.getInstance() }
    private val map = mapWindow.map
    /**
     * Made once here; showTrafficLayer only toggles the visibility of this one layer.
     */
    private val trafficLayer = mapkit.createTrafficLayer(mapWindow)

    private val inputListener = object : InputListener {
        // A tap on the map itself closes balloons and stops following before the click listener
        // gets the point.
        override fun onMapTap(map: Map, point: Point) {
            removeBalloons()
            followLocation(isFollowing = false)
            mapClickListener?.onClick(point.latitude, point.longitude)
        }

        override fun onMapLongTap(map: Map, point: Point) {
            removeBalloons()
            followLocation(isFollowing = false)
            mapLongClickListener?.onLongClick(point.latitude, point.longitude)
        }
    }

    /**
     * Gesture moves break following at once, even before the gesture ends, while the change
     * listener hears only of finished moves.
     */
    private val cameraListener = CameraListener { _, _, cameraUpdateReason, finished ->
        if (cameraUpdateReason == CameraUpdateReason.GESTURES) {
            followLocation(isFollowing = false)
        }
        if (finished) {
            mapCameraChangeListener?.onCameraChanged(byUser = cameraUpdateReason == CameraUpdateReason.GESTURES)
        }
    }

    private val locationManager = mapkit.createLocationManager()
    private val locationListener = object : LocationListener {
        // Moves the camera to the reported position over 0.5 s, keeping the current zoom, azimuth
        // and tilt.
        override fun onLocationUpdated(location: Location) {
            map.move(
                CameraPosition(
                    Point(location.position.latitude, location.position.longitude),
                    map.cameraPosition.zoom,
                    map.cameraPosition.azimuth,
                    map.cameraPosition.tilt
                ),
                Animation(Animation.Type.SMOOTH, 0.5f), null
            )
        }

        override fun onLocationStatusUpdated(locationStatus: LocationStatus) {
        }
    }

    init {
        MapKitFactory.initialize(context)

        // With rotation and tilt gestures off, the azimuth and tilt copied into the camera moves
        // below change only through code.
        map.isRotateGesturesEnabled = false
        map.isTiltGesturesEnabled = false
        map.addInputListener(inputListener)
        map.addCameraListener(cameraListener)
    }

    /**
     * Returns the live list, so a caller that changes it changes this view's own layer tracking.
     */
    override fun getMapLayers(): MutableList<MapLayer> = mapLayers

    override fun setNightMode(nighMode: Boolean) {
        map.isNightModeEnabled = nighMode
    }

    override fun isTrafficLayerAvailable() = true

    override fun showTrafficLayer(show: Boolean) {
        trafficLayer.isTrafficVisible = show
    }

    override fun invalidateMap() = Unit

    /**
     * Starts MapKit before the view; onContainerStop stops them in the reverse order.
     */
    override fun onContainerStart() {
        MapKitFactory.getInstance().onStart()
        onStart()
    }

    override fun onContainerStop() {
        onStop()
        MapKitFactory.getInstance().onStop()
    }

    override fun onContainerDetach() {
    }

    /**
     * The layer gets a callback that closes all balloons, and it is tracked so removeBalloons and
     * removeAllLayers reach it.
     */
    override fun addLayer(id: String): MapLayer {
        val layer = YandexMapLayer(
            context,
            id,
            map
        ) { removeBalloons() }
        mapLayers.add(layer)
        return layer
    }

    /**
     * The layer's own remove runs first, then it is dropped from the list; the list removal does
     * nothing for a layer not in it.
     */
    override fun removeLayer(mapLayer: MapLayer) {
        mapLayer.remove()
        mapLayers.remove(mapLayer)
    }

    override fun removeAllLayers() {
        getMapLayers().forEach { it.remove() }
        getMapLayers().clear()
    }

    /**
     * Saves the follow state and turns following off for the move. After a successful move it
     * restores that state 100 ms later; e.g. zoom 12 becomes 13 over 0.5 s.
     */
    override fun zoomIn() {
        val follow = isAnchorEnabled
        followLocation(isFollowing = false)
        val newZoom = map.cameraPosition.zoom + 1

        map.move(
            CameraPosition(
                Point(map.cameraPosition.target.latitude, map.cameraPosition.target.longitude),
                newZoom,
                map.cameraPosition.azimuth,
                map.cameraPosition.tilt
            ),
            Animation(
                Animation.Type.SMOOTH,
                0.5f
            )
        ) { success ->
            if (success) {
                //восстанавливаем следование с небольшой задержкой
                handler.postDelayed({ followLocation(isFollowing = follow) }, 100L)
            }
        }
    }

    /**
     * Mirrors zoomIn with one level less; a move that does not succeed leaves following off.
     */
    override fun zoomOut() {
        val follow = isAnchorEnabled
        followLocation(isFollowing = false)
        val newZoom = map.cameraPosition.zoom - 1

        map.move(
            CameraPosition(
                Point(map.cameraPosition.target.latitude, map.cameraPosition.target.longitude),
                newZoom,
                map.cameraPosition.azimuth,
                map.cameraPosition.tilt
            ),
            Animation(
                Animation.Type.SMOOTH,
                0.5f
            )
        ) { success ->
            if (success) {
                //восстанавливаем следование с небольшой задержкой
                handler.postDelayed({ followLocation(isFollowing = follow) }, 100L)
            }
        }
    }

    override fun getZoom() = map.cameraPosition.zoom.toDouble()

    /**
     * Moves without animation, keeping the current target, azimuth and tilt.
     */
    override fun setZoom(value: Double) {
            map.move(
                CameraPosition(
                    map.cameraPosition.target,
                    value.toFloat(),
                    map.cameraPosition.azimuth,
                    map.cameraPosition.tilt
                )
            )
        }

    /**
     * Fits the box with MapKit's camera for that geometry, then scales the fitted zoom by
     * zoomPercent and 1.22: a fitted zoom of 10 with zoomPercent 0.8 gives 9.76. The duration
     * comes in milliseconds and is passed as seconds, so 500 becomes 0.5.
     */
    override fun zoomToBounds(northEast: LatLng, southWest: LatLng, zoomPercent: Double, animationDuration: Long) {
        val bounds = BoundingBox(
            Point(southWest.latitude, southWest.longitude),
            Point(northEast.latitude, northEast.longitude)
        )
        val geometry = Geometry.fromBoundingBox(bounds)
        val cameraPosition = map.cameraPosition(geometry)

        map.move(
            CameraPosition(
                cameraPosition.target,
                cameraPosition.zoom * zoomPercent.toFloat() * 1.22f,
                cameraPosition.azimuth,
                cameraPosition.tilt
            ),
            Animation(
                Animation.Type.SMOOTH,
                animationDuration.toFloat() / 1000
            ),
            null
        )
    }

    override fun getCenter(): LatLng {
        val mapCenter = map.cameraPosition.target
        return LatLng(mapCenter.latitude, mapCenter.longitude)
    }

    /**
     * Moves at once to the given point and zoom, keeping azimuth and tilt; the follow state is not
     * changed here.
     */
    override fun setCenter(latitude: Double, longitude: Double, zoom: Double) {
        val cameraUpdate = CameraPosition(
            Point(latitude, longitude),
            zoom.toFloat(),
            map.cameraPosition.azimuth,
            map.cameraPosition.tilt
        )
        map.move(cameraUpdate)
    }

    /**
     * Asks for one location fix; locationListener then moves the camera there without turning
     * following on.
     */
    override fun animateToMyLocation() {
        locationManager.requestSingleUpdate(locationListener)
    }

    override fun addMyLocationLayer(drawableRes: Int, radiusColorRes: Int) {
        // Only the first call creates the layer; later calls ignore their resources, which
        // updateMyLocationLayer applies instead.
        if (myLocationLayer == null) {
            val userLocationLayer = mapkit.createUserLocationLayer(mapWindow)
            myLocationLayer = YandexMyLocationLayer(drawableRes, radiusColorRes, userLocationLayer, this)
        }
    }

    override fun updateMyLocationLayer(drawableRes: Int, radiusColorRes: Int) {
        myLocationLayer?.updateIconColor(drawableRes, radiusColorRes)
    }

    override fun removeMyLocationLayer() {
        myLocationLayer?.let {
            it.remove()
            myLocationLayer = null
        }
    }

    /**
     * Turning following on first flies to the location layer's camera and pins the anchor only
     * once that move succeeds. Without a layer or its camera position, nothing happens.
     */
    override fun setFollowLocation(follow: Boolean) {
        if (follow) {
            val followCamera = myLocationLayer?.userLocationLayer?.cameraPosition()
            followCamera?.let {
                map.move(
                    followCamera,
                    Animation(Animation.Type.SMOOTH, 0.5f),
                    { success -> if (success) followLocation(isFollowing = true) }
                )
            }
        } else {
            followLocation(isFollowing = false)
        }
    }

    /**
     * Pins both anchor points of the location layer to the view centre in pixels, e.g. (540, 960)
     * on a 1080×1920 view, or resets them. The flag is set even when no layer exists.
     */
    private fun followLocation(isFollowing: Boolean) {
        if (isFollowing) {
            myLocationLayer?.setAnchor(
                (width / 2f to height / 2f),
                (width / 2f to height / 2f)
            )
        } else {
            myLocationLayer?.resetAnchor()
        }
        isAnchorEnabled = isFollowing
    }

    override fun setLogoPosition(isHorizontalLeft: Boolean, isVerticalTop: Boolean) {
        val horizontalAlignment = if (isHorizontalLeft) HorizontalAlignment.LEFT else HorizontalAlignment.RIGHT
        val verticalAlignment = if (isVerticalTop) VerticalAlignment.TOP else VerticalAlignment.BOTTOM
        map.logo.alignment = Alignment(horizontalAlignment, verticalAlignment)
    }

    /**
     * Asks every marker in every tracked layer to drop its balloon layer.
     */
    override fun removeBalloons() {
        getMapLayers().forEach { layer ->
            layer.markers.forEach { marker -> marker.removeBalloon() }
        }
    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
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
