package ru.zenrenix.www.map.core.presentation.osmdroid

import androidx.core.content.ContextCompat
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay
import ru.zenrenix.www.core.presentation.extensions.toBitmap

/**
 * The driver's position on the osmdroid map: the icon at the fix and the accuracy circle in the
 * given colour.
 */
internal class OsmDroidMyLocationOverlay(
    drawableRes: Int,
    radiusColorRes: Int,
    myLocationProvider: IMyLocationProvider,
    mapView: MapView
) : MyLocationNewOverlay(myLocationProvider, mapView) {

    init {
        updateIconColor(drawableRes, radiusColorRes)
        enableMyLocation()
    }

    fun updateIconColor(drawableRes: Int, radiusColorRes: Int) {
        val context = mMapView.context
        ContextCompat.getDrawable(context, drawableRes)?.toBitmap()?.let { bitmap ->
            // The icon is centred on the fix, moving or not.
            setDirectionArrow(bitmap, bitmap)
            setPersonAnchor(0.5f, 0.5f)
            setDirectionAnchor(0.5f, 0.5f)
        }
        mCirclePaint.color = ContextCompat.getColor(context, radiusColorRes)
        mCirclePaint.alpha = 50
        mMapView.invalidate()
    }
}
