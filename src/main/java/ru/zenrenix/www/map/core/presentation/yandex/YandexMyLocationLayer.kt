package ru.zenrenix.www.map.core.presentation.yandex

import android.graphics.PointF
import androidx.core.content.ContextCompat
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider
import ru.zenrenix.www.core.presentation.extensions.toBitmap

/**
 * The driver's position on the Yandex map: the icon at the fix and the accuracy circle in the given
 * colour. An anchor keeps the mark at a point of the view while the camera follows it.
 */
internal class YandexMyLocationLayer(
    private var drawableRes: Int,
    private var radiusColorRes: Int,
    val userLocationLayer: UserLocationLayer,
    private val mapView: YandexMapView
) {

    private var userLocationView: UserLocationView? = null

    init {
        userLocationLayer.setObjectListener(object : UserLocationObjectListener {
            override fun onObjectAdded(userLocationView: UserLocationView) {
                this@YandexMyLocationLayer.userLocationView = userLocationView
                applyIconColor()
            }

            override fun onObjectRemoved(userLocationView: UserLocationView) {
                this@YandexMyLocationLayer.userLocationView = null
            }

            override fun onObjectUpdated(userLocationView: UserLocationView, event: ObjectEvent) = Unit
        })
        userLocationLayer.isVisible = true
    }

    fun updateIconColor(drawableRes: Int, radiusColorRes: Int) {
        this.drawableRes = drawableRes
        this.radiusColorRes = radiusColorRes
        applyIconColor()
    }

    private fun applyIconColor() {
        val view = userLocationView ?: return
        ContextCompat.getDrawable(mapView.context, drawableRes)?.toBitmap()?.let {
            val image = ImageProvider.fromBitmap(it)
            view.pin.setIcon(image)
            view.arrow.setIcon(image)
        }
        view.accuracyCircle.fillColor = ContextCompat.getColor(mapView.context, radiusColorRes)
    }

    /** Pairs of view coordinates (x to y) for the mark at rest and on the move. */
    fun setAnchor(anchorNormal: Pair<Float, Float>, anchorCourse: Pair<Float, Float>) {
        userLocationLayer.setAnchor(
            PointF(anchorNormal.first, anchorNormal.second),
            PointF(anchorCourse.first, anchorCourse.second)
        )
    }

    fun resetAnchor() = userLocationLayer.resetAnchor()

    fun remove() {
        userLocationLayer.setObjectListener(null)
        userLocationLayer.isVisible = false
    }
}
