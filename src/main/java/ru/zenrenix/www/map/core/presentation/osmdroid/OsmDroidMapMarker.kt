/*
 * Adapts an osmdroid marker to the app's marker interface. The first two text lines use the
 * marker's own title and snippet, the third is kept in a field, and user data goes into the
 * related object. Taps are hit-tested against the icon. A single tap goes to the click listener if
 * one is set, and otherwise opens a custom balloon filled from the current texts.
 */
package ru.zenrenix.www.map.core.presentation.osmdroid

import android.view.MotionEvent
import android.view.View
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.infowindow.InfoWindow
import ru.zenrenix.www.core.databinding.MapMarkerBalloonBinding
import ru.zenrenix.www.core.presentation.view.mapview.AnchorHorizontal
import ru.zenrenix.www.core.presentation.view.mapview.AnchorVertical
import ru.zenrenix.www.core.presentation.view.mapview.MapMarker
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerClickListener
import ru.zenrenix.www.core.presentation.view.mapview.MapMarkerLongClickListener
import ru.zenrenix.www.map.R

class OsmDroidMapMarker(
    private val mapView: MapView,
    private val id: String,
    override val latitude: Double,
    override val longitude: Double
) : Marker(mapView), MapMarker {

    /**
     * The marker has fields only for title and snippet, so the third line is stored here and read
     * when the balloon opens.
     */
    private var textThird: String? = null
    private var clickListener: MapMarkerClickListener? = null
    private var longClickListener: MapMarkerLongClickListener? = null

    /**
     * Views are filled in onOpen, so text changes made while the balloon is closed appear the next
     * time it opens.
     */
    private val infoWindow = object : InfoWindow(R.layout.map_marker_balloon, mapView) {
        override fun onOpen(item: Any?) {
            MapMarkerBalloonBinding.bind(mView).apply {
                // Blank lines are hidden so they take up no space in the balloon.
                textFirst.visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
                textFirst.text = title

                textSecond.visibility = if (snippet.isNotBlank()) View.VISIBLE else View.GONE
                textSecond.text = snippet

                textThird.visibility =
                    if (!this@OsmDroidMapMarker.textThird.isNullOrBlank()) View.VISIBLE else View.GONE
                textThird.text = this@OsmDroidMapMarker.textThird
            }
        }

        override fun onClose() {
        }

    }

    init {
        // The marker is drawn at this position, which is set once from the constructor
        // coordinates.
        position = GeoPoint(latitude, longitude)
    }

    /**
     * The result reports whether the tap was consumed. Taps that miss the icon return false, so
     * other overlays or the map can handle them.
     */
    override fun onSingleTapConfirmed(event: MotionEvent, mapView: MapView) =
        if (hitTest(event, mapView)) {
            clickListener?.onMarkerClick(relatedObject) ?: showBalloon()
        } else {
            false
        }

    override fun onLongPress(event: MotionEvent, mapView: MapView) =
        if (hitTest(event, mapView)) {
            // Если слушатель не задан, передаём нажатие дальше по цепочке
            longClickListener?.onMarkerLongClick(relatedObject) ?: super.onLongPress(event, mapView)
        } else {
            false
        }

    override fun setTextFirst(text: String) {
        this.title = text
    }

    override fun setTextSecond(text: String) {
        this.snippet = text
    }

    override fun setTextThird(text: String) {
        this.textThird = text
    }

    override fun setUserData(userData: Any) {
        this.relatedObject = userData
    }

    override fun setClickListener(listener: MapMarkerClickListener?) {
        clickListener = listener
    }

    override fun setLongClickListener(listener: MapMarkerLongClickListener?) {
        longClickListener = listener
    }

    override fun setAnchor(vertical: AnchorVertical, horizontal: AnchorHorizontal) {
        // These values are fractions of the icon size. For example, TOP with CENTER becomes
        // setAnchor(0.5, 0.0), so the icon hangs below the point.
        val v = when (vertical) {
            AnchorVertical.TOP -> 0.0f
            AnchorVertical.BOTTOM -> 1.0f
            AnchorVertical.CENTER -> 0.5f
        }

        val h = when (horizontal) {
            AnchorHorizontal.START -> 0.0f
            AnchorHorizontal.END -> 1.0f
            AnchorHorizontal.CENTER -> 0.5f
        }

        // osmdroid takes the horizontal fraction first.
        setAnchor(h, v)
    }

    override fun removeBalloon() {
    }

    private fun showBalloon(): Boolean {
        // Closing every window on the map keeps only one balloon open at a time.
        InfoWindow.closeAllInfoWindowsOn(mapView)
        // The negative offset lifts the balloon above the point in proportion to the icon height.
        // For example, a 100 px icon gives -97, and a marker with no icon gives 0.
        val offset: Int = -((icon?.intrinsicHeight ?: 0) * 0.970149254).toInt()
        infoWindow.open(this, position, 0, offset)
        return true
    }

}
