package ru.zenrenix.www.core.presentation.view.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.zenrenix.www.core.data.preferences.AppPreference
import ru.zenrenix.www.core.domain.location.LatLng

/**
 * Holds the map of the provider chosen in the settings and passes the hosting screen's lifecycle
 * to it; the map follows the app's day or night theme.
 */
@AndroidEntryPoint(FrameLayout::class)
class MapViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_MapViewWrapper(context, attrs, defStyleAttr) {

    @Inject
    lateinit var preferenceSource: AppPreference

    @Inject
    lateinit var mapView: MapView

    init {
        addView(mapView as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mapView.setNightMode(!preferenceSource.isDayTheme)
    }

    fun onStart() = mapView.onContainerStart()

    fun onStop() = mapView.onContainerStop()

    fun onDetach() = mapView.onContainerDetach()

    fun zoomIn() = mapView.zoomIn()

    fun zoomOut() = mapView.zoomOut()

    /**
     * Moves the camera to show the box between the two corners (north-east, south-west);
     * zoomDiff is the share of the screen the box takes.
     */
    fun animateToPoints(bounds: Pair<LatLng, LatLng>, zoomDiff: Double = 0.8, duration: Long) {
        mapView.zoomToBounds(bounds.first, bounds.second, zoomDiff, duration)
    }

    /** Moves the camera to show all the points (a past order's addresses and track). */
    fun animateToPoints(points: Set<LatLng>, zoomDiff: Double) {
        if (points.isEmpty()) return
        val northEast = LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        val southWest = LatLng(points.minOf { it.latitude }, points.minOf { it.longitude })
        animateToPoints(northEast to southWest, zoomDiff, 500L)
    }
}
